package com.selradex.inspections;

import com.selradex.psi.GoBlock;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeList;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.GoConstDeclaration;
import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoSimpleStatement;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoVarDeclaration;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarSpec;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import com.selradex.psi.GoCallLikeExpr;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoTypeParameterDeclaration;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeParameters;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.generics.GoSubstitution;
import com.selradex.psi.impl.generics.GoTypeArgument;
import com.selradex.psi.impl.generics.GoTypeInstantiationKt;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.ResolveState;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Helpers shared by the Go inspections and checks. */
public final class GoInspectionUtil {
  private GoInspectionUtil() {
  }

  /**
   * The part of the element a problem on it is shown on, relative to the element: the name of a declaration;
   * null for the whole element.
   */
  @Nullable
  public static TextRange getProblemRangeInElement(@NotNull PsiElement element) {
    if (element instanceof GoNamedElement named) {
      PsiElement identifier = named.getIdentifier();
      if (identifier != null && identifier != element && identifier.getTextLength() > 0) {
        return identifier.getTextRange().shiftLeft(element.getTextRange().getStartOffset());
      }
    }
    return null;
  }

  /**
   * Whether a literal may set the struct field: a blank field never, an unexported one only from the struct's own
   * package.
   */
  public static boolean canAccessField(@NotNull GoNamedElement field, boolean isStructFromCurrentPackage) {
    return !field.isBlank() && (isStructFromCurrentPackage || field.isPublic());
  }

  /**
   * Whether the definition introduces its name: false only for a variable of a short declaration "a, b := …" that
   * redeclares a name declared earlier in the same block (or among the function's receiver, parameters and results
   * when the block is its body), which the declaration then only assigns.
   */
  public static boolean isPrimaryDefinition(@NotNull GoNamedElement definition) {
    if (!(definition instanceof GoVarDefinition) || !(definition.getParent() instanceof GoShortVarDeclaration declaration)) return true;
    String name = definition.getName();
    if (name == null || "_".equals(name)) return true;
    PsiElement statement = declaration.getParent();
    if (!(statement instanceof GoSimpleStatement) || !(statement.getParent() instanceof GoBlock block)) return true;
    for (PsiElement prev = statement.getPrevSibling(); prev != null; prev = prev.getPrevSibling()) {
      for (GoNamedElement declared : declaredIn(prev)) {
        if (name.equals(declared.getName())) return false;
      }
    }
    if (block.getParent() instanceof GoSignatureOwner owner) {
      List<GoNamedElement> outer = new ArrayList<>();
      if (owner instanceof GoMethodDeclaration method && method.getReceiver() != null) outer.add(method.getReceiver());
      GoSignature signature = owner.getSignature();
      if (signature != null) {
        outer.addAll(signature.getParameters().getDefinitionList());
        GoParameters results = signature.getResult() != null ? signature.getResult().getParameters() : null;
        if (results != null) outer.addAll(results.getDefinitionList());
      }
      for (GoNamedElement declared : outer) {
        if (name.equals(declared.getName())) return false;
      }
    }
    return true;
  }

  /**
   * The definition that introduces the name: the definition itself, or for a variable a short declaration only
   * redeclares, the nearest earlier declaration of that name (see isPrimaryDefinition); null if none is found.
   */
  @Nullable
  public static GoNamedElement getPrimaryDefinition(@NotNull GoNamedElement definition) {
    if (isPrimaryDefinition(definition)) return definition;
    String name = definition.getName();
    PsiElement statement = definition.getParent().getParent();
    for (PsiElement prev = statement.getPrevSibling(); prev != null; prev = prev.getPrevSibling()) {
      for (GoNamedElement declared : declaredIn(prev)) {
        if (name.equals(declared.getName())) return declared;
      }
    }
    if (statement.getParent().getParent() instanceof GoSignatureOwner owner) {
      if (owner instanceof GoMethodDeclaration method && method.getReceiver() != null && name.equals(method.getReceiver().getName())) {
        return method.getReceiver();
      }
      GoSignature signature = owner.getSignature();
      if (signature != null) {
        for (GoNamedElement declared : signature.getParameters().getDefinitionList()) {
          if (name.equals(declared.getName())) return declared;
        }
        GoParameters results = signature.getResult() != null ? signature.getResult().getParameters() : null;
        if (results != null) {
          for (GoNamedElement declared : results.getDefinitionList()) {
            if (name.equals(declared.getName())) return declared;
          }
        }
      }
    }
    return null;
  }

  /** The names a statement of a block declares in that block. */
  @NotNull
  private static List<GoNamedElement> declaredIn(@NotNull PsiElement statement) {
    List<GoNamedElement> result = new ArrayList<>();
    for (PsiElement child : statement.getChildren()) {
      if (child instanceof GoShortVarDeclaration shortVar) result.addAll(shortVar.getVarDefinitionList());
      else if (child instanceof GoVarDeclaration var) var.getVarSpecList().forEach(spec -> result.addAll(spec.getVarDefinitionList()));
      else if (child instanceof GoConstDeclaration constant) constant.getConstSpecList().forEach(spec -> result.addAll(spec.getConstDefinitionList()));
      else if (child instanceof GoTypeDeclaration type) result.addAll(type.getTypeSpecList());
    }
    return result;
  }

  /**
   * The function or method a call calls, with the type arguments written at the call of a generic
   * callee ("Max[int](…)"). Null when the callee is not a
   * declared function (a conversion, a function value, an unresolved name).
   */
  @Nullable
  public static Pair<GoNamedSignatureOwner, GoSubstitution> resolveCallWithSubstitution(@NotNull GoCallLikeExpr call,
                                                                                       @Nullable ResolveState context) {
    if (!(call instanceof GoCallExpr callExpr)) return null;
    GoExpression callee = GoPsiImplUtil.unwrapParentheses(callExpr.getExpression());
    if (callee instanceof GoIndexOrSliceExpr index) callee = GoPsiImplUtil.unwrapParentheses(index.getExpression());
    if (!(callee instanceof GoReferenceExpression reference) || !(reference.resolve() instanceof GoNamedSignatureOwner owner)) return null;
    GoSignature signature = owner.getSignature();
    GoTypeParameters typeParameters = signature != null ? signature.getTypeParameters() : null;
    java.util.Map<GoTypeParamDefinition, GoTypeArgument> substitution = new java.util.LinkedHashMap<>();
    // a method of a generic type called on an instance of it: the receiver's type parameters are the instance's
    // type arguments ("T" of "func (b Box[T]) Get() T" is int for b a Box[int]); a method promoted from an embedded
    // field takes those of the field's type ("n.Push" with n a struct embedding Stack[string])
    GoExpression qualifier = reference.getExpressionQualifier();
    if (owner instanceof com.selradex.psi.GoMethodDeclaration method && qualifier != null) {
      GoType qualifierType = com.selradex.psi.impl.GoTypeUtil.unwrapPointerAndParTypes(com.selradex.psi.impl.GoReference.getMemberHolderType(reference, context));
      List<GoType> receiverArguments = GoPsiImplUtil.getTypeArguments(com.selradex.psi.impl.GoTypeUtil.unwrapPointerAndParTypes(method.getReceiverType()));
      List<GoType> arguments = GoPsiImplUtil.getTypeArguments(qualifierType);
      for (int i = 0; i < receiverArguments.size() && i < arguments.size(); i++) {
        GoTypeParamDefinition definition = GoPsiImplUtil.getReceiverTypeArgumentDefinition(receiverArguments.get(i));
        if (definition != null) substitution.put(definition, new GoTypeArgument.Type(arguments.get(i)));
      }
    }
    if (typeParameters == null) {
      return Pair.create(owner, substitution.isEmpty() ? GoSubstitution.EMPTY : new GoSubstitution(substitution, java.util.Map.of()));
    }

    List<GoTypeParamDefinition> parameters = new ArrayList<>();
    for (GoTypeParameterDeclaration declaration : typeParameters.getTypeParameterDeclarationList()) {
      parameters.addAll(declaration.getTypeParamDefinitionList());
    }
    List<GoTypeArgument> explicit = GoTypeInstantiationKt.getExplicitTypeArgumentElements(callExpr);
    for (int i = 0; i < parameters.size() && i < explicit.size(); i++) substitution.put(parameters.get(i), explicit.get(i));
    // the type arguments not written are inferred from the call's arguments ("T" of Id(1) is int)
    if (explicit.size() < parameters.size()) {
      com.selradex.psi.impl.generics.GoTypeInferenceResult inferred =
        com.selradex.psi.impl.generics.GoTypeInferenceSpecificationBuilder.fromCall(callExpr, signature).build(context).infer();
      if (inferred != null) inferred.getSubstitution().forEach(substitution::putIfAbsent);
    }
    return Pair.create(owner, new GoSubstitution(substitution, java.util.Map.of()));
  }

  /**
   * Whether a short variable declaration declares nothing new: each of its variables is blank or only assigns a name
   * declared earlier in the block ({@link #isPrimaryDefinition}).
   */
  public static boolean hasNoNewVariables(@NotNull List<GoVarDefinition> definitions) {
    for (GoVarDefinition definition : definitions) {
      if (!"_".equals(definition.getName()) && isPrimaryDefinition(definition)) return false;
    }
    return true;
  }

  /**
   * Whether searching the element's usages is cheap: always within a local scope, otherwise unless its name
   * occurs too often in the files of its use scope.
   */
  public static boolean isCheapEnoughToSearch(@NotNull GoNamedElement element) {
    String name = element.getName();
    if (name == null) return false;
    com.intellij.psi.search.SearchScope scope = element.getUseScope();
    if (!(scope instanceof com.intellij.psi.search.GlobalSearchScope global)) return true;
    return com.intellij.psi.search.PsiSearchHelper.getInstance(element.getProject()).isCheapEnoughToSearch(name, global, null)
           != com.intellij.psi.search.PsiSearchHelper.SearchCostResult.TOO_MANY_OCCURRENCES;
  }

  /** The call the element is an argument of, parentheses around the element skipped; null where it is no argument. */
  public static @org.jetbrains.annotations.Nullable GoCallExpr findCallFromArgument(@NotNull PsiElement argument) {
    PsiElement parent = com.selradex.psi.impl.GoPsiUtil.skipParens(argument).getParent();
    return parent instanceof com.selradex.psi.GoArgumentList && parent.getParent() instanceof GoCallExpr call ? call : null;
  }

  /**
   * Whether the call passes as many arguments as the signature has parameters: a variadic signature may get one
   * less (or more, unless the last argument is spread with "..."), a single call argument counts its results.
   * With {@code allowExtraArguments} only missing arguments count.
   */
  public static boolean areAllArgumentsSpecified(@NotNull GoCallExpr call, @NotNull GoSignature signature, boolean allowExtraArguments) {
    List<GoExpression> arguments = call.getArgumentList().getExpressionList();
    int actual = arguments.size();
    if (actual == 1) {
      actual = getExpressionResultCount(arguments.get(0));
      if (actual < 0) return true;
    }
    GoParameters parameters = signature.getParameters();
    int expected = parameters.getParameterCount();
    if (parameters.isVariadic() && call.getArgumentList().getTripleDot() == null) {
      return actual >= expected - 1;
    }
    return allowExtraArguments ? actual >= expected : actual == expected;
  }

  /**
   * How many values the expression yields: one for a plain expression, the number of results of a
   * called function (0 when it has none), -1 when the callee cannot be resolved.
   */
  public static int getExpressionResultCount(@NotNull GoExpression expression) {
    if (!(expression instanceof GoCallExpr)) return 1;
    GoType type = expression.getGoType(null);
    if (type == null) return -1;
    if (GoTypeUtil.isVoid(type)) return 0;
    return type instanceof GoTypeList list ? list.getTypeList().size() : 1;
  }

  /** The function or method a call calls, or null ({@link #resolveCallWithSubstitution}). */
  @Nullable
  public static GoNamedSignatureOwner resolveCall(@NotNull GoCallLikeExpr call) {
    return resolveCall(call, null);
  }

  @Nullable
  public static GoNamedSignatureOwner resolveCall(@NotNull GoCallLikeExpr call, @Nullable ResolveState context) {
    Pair<GoNamedSignatureOwner, GoSubstitution> resolved = resolveCallWithSubstitution(call, context);
    return resolved != null ? resolved.first : null;
  }

  /** The struct type a literal value builds (its composite literal's, or what the outer literal gives an elided one), or null. */
  @Nullable
  public static com.selradex.psi.GoStructType findStructTypeForLiteralValue(@Nullable com.selradex.psi.GoLiteralValue literalValue) {
    return com.selradex.intentions.expressions.structLiteral.GoFillStructInfo.findStructType(literalValue);
  }

  /** Whether nothing refers to the function in its use scope (calls from its own body aside). */
  public static boolean isUnused(@NotNull com.selradex.psi.GoFunctionDeclaration function) {
    return com.selradex.psi.GoReferencesSearch.search(function, function.getUseScope())
      .forEach((com.intellij.util.Processor<com.intellij.psi.PsiReference>)reference ->
        com.intellij.psi.util.PsiTreeUtil.isAncestor(function, reference.getElement(), true));
  }

  /** The expression's text for a message, on one line and at most 50 characters long. */
  public static @NotNull String getPresentableText(@NotNull GoExpression expression) {
    String text = expression.getText().replaceAll("\\s+", " ");
    return text.length() > 50 ? text.substring(0, 47) + "..." : text;
  }

  /** The text with its XML special characters escaped, to be put inside a message's markup. */
  public static @NotNull String xmlCode(@NotNull String text) {
    return com.intellij.openapi.util.text.StringUtil.escapeXmlEntities(text);
  }

  /** The message with its markup escaped, except the code tags that mark its code parts. */
  public static @NotNull String escapeAllExceptCodeTags(@NotNull String message) {
    return com.intellij.openapi.util.text.StringUtil.escapeXmlEntities(message)
      .replace("&lt;code&gt;", "<code>")
      .replace("&lt;/code&gt;", "</code>");
  }
}
