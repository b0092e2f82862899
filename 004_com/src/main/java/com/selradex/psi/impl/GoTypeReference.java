/*
 * Resolves Go type reference expressions, with or without a package qualifier, by feeding
 * candidate declarations to a GoScopeProcessor scope by scope until the processor stops. With a
 * qualifier, the qualifier is resolved first and its package and import are searched. Without one,
 * the search runs from enclosing blocks to type parameters, then file entities, the rest of the
 * package, imports, builtins and dot imports, so earlier scopes shadow later ones. Stub-backed
 * elements take their name and text from the stub and report an empty range. The resolve context
 * is narrowed to a method or generic declaration when a type parameter may match.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoPsiTreeUtil;
import com.selradex.psi.GoQualifier;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoResolvable;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeCaseClause;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeParameters;
import com.selradex.psi.GoTypeParametersOwner;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkVersion;
import com.selradex.stubs.GoTypeReferenceExpressionStub;
import com.selradex.util.GoUtil;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.OrderedSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTypeReference extends GoReferenceBase<GoTypeReferenceExpression> {
  /**
   * True when the desired name is "C"; processUnqualifiedResolve then searches imports before the
   * completion cut-off for receivers.
   */
  private final boolean myIsC;
  {
    // Instance initializers run right after the super(element, null) call, so getDesiredName sees
    // the constructed element; for a stubbed element the name is its full text.
    myIsC = "C".equals(getDesiredName(myElement));
  }

  @NotNull
  @Contract("_ -> new")
  public static GoTypeReference create(@NotNull GoTypeReferenceExpression havingName) {
    return new GoTypeReference(havingName);
  }

  public GoTypeReference(@NotNull GoTypeReferenceExpression element) {
    super(element, null);
  }

  @Override
  @NotNull
  public String getCanonicalText() {
    // Reading the text from the stub avoids building the AST; a null stub text becomes "".
    GoTypeReferenceExpressionStub stub = myElement.getStub();
    if (stub != null) {
      String text = stub.getText();
      return text != null ? text : "";
    }
    return super.getCanonicalText();
  }

  @Override
  @NotNull
  public TextRange getRangeInElement() {
    // A stubbed element has no AST offsets, so an empty range is reported.
    if (myElement.getStub() != null) {
      return TextRange.EMPTY_RANGE;
    }
    return super.getRangeInElement();
  }

  @Override
  protected TextRange calculateDefaultRangeInElement() {
    // The range covers only the identifier, relative to the element, so any qualifier text before
    // it is excluded.
    return TextRange.from(myElement.getIdentifier().getStartOffsetInParent(), myElement.getIdentifier().getTextLength());
  }

  @Override
  public Object @NotNull [] getVariants() {
    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }

  @Override
  protected boolean processFileEntities(@NotNull GoFile file, @NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    // During completion only type declarations of the file are offered, filtered by the
    // processor's desired name.
    if (processor.isCompletion()) {
      return super.processFileTypes(file, processor, state, processor.getDesiredName());
    }
    return super.processFileEntities(file, processor, state);
  }

  @Override
  protected @Nullable String getDesiredName(@NotNull GoResolvable o) {
    // A stubbed type reference uses its whole text as the name instead of the base lookup.
    return o instanceof GoTypeReferenceExpression && ((GoTypeReferenceExpression)o).getStub() != null
           ? o.getText() : super.getDesiredName(o);
  }

  @Override
  protected @Nullable PsiElement calculateContext() {
    // Narrows the base context to a receiver method or a generic declaration that lies inside it.
    return calculateContextForTypeParameters(super.calculateContext(), getDesiredName(myElement), myElement);
  }

  private static @Nullable PsiElement calculateContextForTypeParameters(@Nullable PsiElement ownContext,
                                                                        @Nullable String desiredName,
                                                                        @NotNull GoResolvable element) {
    // A null base context stays null; with no desired name nothing is narrowed.
    if (ownContext == null) return null;
    if (desiredName != null) {
      GoMethodDeclaration method = getReceiverTypeParams(element, desiredName).first;
      // Returned only when the method's receiver declares a type parameter with the desired name
      // and the method lies within the base context.
      if (method != null && isPsiOrStubAncestor(ownContext, method)) return method;

      GoTypeParametersOwner typeParametersOwner = findTypeParametersOwner(element);
      // This owner is not filtered by name: any enclosing declaration with type parameters inside
      // the base context is chosen.
      if (typeParametersOwner != null && isPsiOrStubAncestor(ownContext, typeParametersOwner)) return typeParametersOwner;
    }
    return ownContext;
  }

  private static @NotNull Pair<@Nullable GoMethodDeclaration, @NotNull List<GoTypeParamDefinition>> getReceiverTypeParams(@Nullable PsiElement element,
                                                                                                                           @Nullable String desiredName) {
    // For a receiver type reference on an SDK of Go 1.19 or later, the receiver's own type
    // parameters are not visible, so an empty result is returned.
    if (GoPsiImplUtil.isReceiverTypeReferenceExpression(element)) {
      GoSdk sdk = GoSdkService.getInstance(element.getProject()).getSdk(GoUtil.module(element));
      // receiver type references see no receiver type parameters since Go 1.19
      if (sdk.getMajorVersion().isAtLeast(GoSdkVersion.GO_1_19)) {
        return Pair.create(null, Collections.emptyList());
      }
    }

    // Nearest enclosing method, walking stub parents where available so stubbed trees need no AST.
    GoMethodDeclaration method = PsiTreeUtil.getStubOrPsiParentOfType(element, GoMethodDeclaration.class);
    if (method == null) return Pair.create(null, Collections.emptyList());

    List<GoTypeParamDefinition> result = new ArrayList<>();
    // Unwrapping pointer and parenthesized types lets both (m *Map[K, V]) and (m Map[K, V]) yield
    // the type arguments K and V.
    GoType receiverType = GoTypeUtil.unwrapPointerAndParTypes(method.getReceiverType());
    for (GoType typeArg : GoPsiImplUtil.getTypeArguments(receiverType)) {
      GoTypeParamDefinition typeParamDef = GoPsiUtil.getReceiverTypeParamDefinition(typeArg);
      // With receiver Map[K, V], desiredName "V" yields [V], while a null desiredName yields [K,
      // V].
      if (typeParamDef != null && (desiredName == null || desiredName.equals(typeParamDef.getName()))) {
        result.add(typeParamDef);
      }
    }
    return Pair.create(method, result);
  }

  /**
   * Walks up to the file and returns the first declaration whose type parameters are non-null; for
   * a signature owner the signature itself is returned, since it carries the type parameters.
   */
  private static @Nullable GoTypeParametersOwner findTypeParametersOwner(@Nullable PsiElement element) {
    PsiElement cur = element;
    while (cur != null && !(cur instanceof GoFile)) {
      if (cur instanceof GoTypeParametersOwner) {
        GoTypeParametersOwner owner = (GoTypeParametersOwner)cur;
        if (owner.getTypeParameters() != null) return owner;
      }
      else if (cur instanceof GoSignatureOwner) {
        GoSignatureOwner owner = (GoSignatureOwner)cur;
        GoSignature signature = owner.getSignature();
        if (signature != null && signature.getTypeParameters() != null) return signature;
      }
      cur = PsiTreeUtil.getStubOrPsiParent(cur);
    }
    return null;
  }

  /**
   * Reflexive: an element counts as its own ancestor; the walk stops at the containing file.
   */
  private static boolean isPsiOrStubAncestor(@NotNull PsiElement ancestor, @NotNull PsiElement element) {
    PsiElement cur = element;
    while (cur != null) {
      if (cur.equals(ancestor)) return true;
      if (cur instanceof PsiFile) return false;
      cur = PsiTreeUtil.getStubOrPsiParent(cur);
    }
    return false;
  }

  @Override
  public boolean processResolveVariants(@NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    GoFile file = getSubstitutionFile(state);
    // Without a substitution file nothing can be searched and resolution stops.
    if (file == null) return false;
    GoQualifier qualifier = myElement.getQualifier();
    if (qualifier instanceof GoTypeReferenceExpression) {
      return processQualifierExpression(file, (GoTypeReferenceExpression)qualifier, processor, state);
    }
    else if (qualifier == null) {
      return processUnqualifiedResolve(file, processor, state);
    }
    // Qualifiers other than type references are not searched.
    return false;
  }

  private boolean processQualifierExpression(@NotNull GoFile file, @NotNull GoTypeReferenceExpression qualifier,
                                             @NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    PsiElement q = qualifier.resolve(state);
    // A qualifier that fails to resolve, or resolves to itself, cannot lead to a package.
    if (q == null || q == qualifier) return false;
    if (!processPackage(file, processor, state, q)) return false;
    return processImport(file, processor, state, q);
  }

  private boolean processUnqualifiedResolve(@NotNull GoFile file, @NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    // Scope order matters: the first declaration the processor accepts wins, so block-local types
    // shadow type parameters, which shadow file and package entities.
    PsiElement context = state.get(SUBSTITUTION_CONTEXT);
    if (!processBlock(processor, state, context)) return false;
    if (!processTypeParameters(processor, state)) return false;
    if (!processFileEntities(file, processor, state)) return false;
    GoFile originalFile = ObjectUtils.tryCast(file.getOriginalFile(), GoFile.class);
    // The original file is used so that copies made for completion still see the rest of their
    // package.
    if (originalFile != null && !processPackage(GoPackage.of(originalFile), file, processor, state, true)) return false;

    // For "C" imports are searched here, before the receiver check below can end completion.
    if (myIsC && !processImports(file, processor, state)) return false;

    // Completion inside a receiver stops after the package scope, so imports, builtins and dot
    // imports are not offered there.
    if (processor.isCompletion() && PsiTreeUtil.getStubOrPsiParentOfType(myElement, GoReceiver.class) != null) return true;
    if (!myIsC && !processImports(file, processor, state)) return false;
    if (!processBuiltin(processor, state, myElement)) return false;
    return processDotImports(file, processor, state, myElement);
  }

  private boolean processBlock(@NotNull GoScopeProcessor processor, @NotNull ResolveState state, PsiElement context) {
    // The block walk needs the AST, so it is skipped whenever the context, or the element when the
    // context has no stub, is stub-backed.
    StubElement<?> stub = context instanceof StubBasedPsiElement ? ((StubBasedPsiElement<?>)context).getStub() : myElement.getStub();
    if (stub == null) {
      PsiElement start = startElementForBlockWalkUp(context);
      if (start == null) return true;
      // Collects named types while walking up from the start element, then hands the distinct
      // results to the real processor.
      GoDelegateTypeProcessor p = new GoDelegateTypeProcessor(myElement.getIdentifier(), start, processor.isCompletion());
      ResolveUtil.treeWalkUp(start, p);
      return GoPsiImplUtil.processNamedElements(processor, state, p.getVariants());
    }
    return true;
  }

  private boolean processTypeParameters(@NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    return processTypeParameters(getDesiredName(myElement), myElement, processor, state);
  }

  static boolean processTypeParameters(@Nullable String desiredName,
                                       @NotNull GoResolvable element,
                                       @NotNull GoScopeProcessor processor,
                                       @NotNull ResolveState state) {
    PsiElement context = ObjectUtils.notNull(state.get(SUBSTITUTION_CONTEXT), element);
    // Completion passes a null name so that all receiver type parameters are offered, not just a
    // matching one.
    List<GoTypeParamDefinition> receiverTypeParams = getReceiverTypeParams(context, processor.isCompletion() ? null : desiredName).second;
    if (!GoPsiImplUtil.processNamedElements(processor, state, receiverTypeParams)) return false;

    GoTypeParametersOwner typeParametersOwner = findTypeParametersOwner(context);
    // A null owner, or an owner without type parameters, ends this scope with true so the search
    // goes on.
    GoTypeParameters typeParameters = ObjectUtils.doIfNotNull(typeParametersOwner, o -> o.getTypeParameters());
    if (typeParameters == null) return true;
    List<GoTypeParamDefinition> typeParamDefinitions = GoPsiImplUtil.getTypeParamDefinitions(typeParameters);
    return GoPsiImplUtil.processNamedElements(processor, state, typeParamDefinitions);
  }

  private @Nullable PsiElement startElementForBlockWalkUp(@Nullable PsiElement context) {
    // Prefers the substitution context over the element as the starting point.
    PsiElement startElem = ObjectUtils.chooseNotNull(context, myElement);
    PsiElement topMostElem = GoPsiTreeUtil.findTopmostParent(startElem, true, Conditions.instanceOf(GoReceiver.class, GoSignature.class));
    // Inside a receiver or signature, the walk starts from the parent of the outermost one, so it
    // begins at the declaration level rather than among its parameters.
    if (topMostElem != null) return topMostElem.getParent();

    GoTypeCaseClause caseClause = PsiTreeUtil.getParentOfType(startElem, GoTypeCaseClause.class);
    if (caseClause != null) {
      PsiElement colon = caseClause.getColon();
      // A reference in the case's type list, before the colon or with no colon, starts from the
      // clause's parent, so declarations inside the clause body are not visible to it.
      if (colon == null || startElem.getTextRange().getStartOffset() < colon.getTextRange().getStartOffset()) {
        return caseClause.getParent();
      }
    }

    // Whitespace directly after a type case clause starts from that clause's last child, so the
    // clause's scope still applies.
    if (startElem instanceof PsiWhiteSpace && PsiTreeUtil.skipWhitespacesAndCommentsBackward(startElem) instanceof GoTypeCaseClause) {
      return PsiTreeUtil.lastChild(PsiTreeUtil.skipWhitespacesAndCommentsBackward(startElem));
    }
    return startElem;
  }

  @Override
  public boolean allowed(@NotNull GoTypeSpec definition) {
    // Every type spec is accepted by this reference.
    return true;
  }

  /**
   * Records each distinct named element offered during the tree walk, in the order first seen.
   */
  private static final class GoDelegateTypeProcessor extends GoTypeProcessor {
    private final @NotNull OrderedSet<GoNamedElement> myVariants = new OrderedSet<>();

    private GoDelegateTypeProcessor(@NotNull PsiElement requestedNameElement, @NotNull PsiElement origin, boolean completion) {
      super(requestedNameElement, origin, completion);
    }

    @Override
    protected boolean processInner(@NotNull GoNamedElement o, @NotNull ResolveState state) {
      // A duplicate makes add return false, so true is returned and the walk goes on without
      // processing it again; a new element is passed to the parent processor, whose result decides
      // whether to continue.
      return !myVariants.add(o) || super.processInner(o, state);
    }

    @NotNull
    List<GoNamedElement> getVariants() {
      // Returns the live ordered set rather than a copy.
      return myVariants;
    }
  }
}
