/*
 * Builds and starts live templates that insert a stub Go function or method for a reference that
 * does not resolve. The function path first derives a signature from a function type expected at
 * the reference site. If no such type is found, it builds the signature from the enclosing call's
 * arguments and the type expected at the call. The method path resolves the receiver's type
 * declaration and may switch to the Go file and editor where that type is declared. It then picks
 * an anchor: the type declaration, the last interface method spec, or the last method of the type
 * in that file. For interface receivers it emits only a method spec; in every case the template
 * starts at the anchor's end offset.
 */
package com.selradex.inspections.unresolved.introduceFunctionOrMethod;

import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoQualifierOwner;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoReceiverUtil;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.expectedTypes.GoExpectedTypes;
import com.selradex.psi.impl.fake.GoFakeTypeOwner;
import com.selradex.refactor.template.GoTemplate;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class GoIntroduceFunctionOrMethodTemplate {
  static void startFunctionTemplate(@Nls @NotNull String commandName,
                                    @NotNull String newName,
                                    @NotNull GoFile file,
                                    @NotNull Editor editor,
                                    @NotNull GoReferenceExpression originElement,
                                    @NotNull PsiElement anchor) {
    // Uses the expected function type first and only falls back to the call's arguments when none
    // is found; null means no template could be built, so nothing is inserted.
    GoTemplate template = getFunctionTemplate(newName, file, originElement);
    if (template == null) return;
    template.startTemplate(editor, anchor.getTextRange().getEndOffset(), commandName, null);
  }

  @Nullable
  private static GoTemplate getFunctionTemplate(@NotNull String newName,
                                                @NotNull GoFile file,
                                                @NotNull GoReferenceExpression originElement) {
    // A null receiver makes createTemplate emit a plain func with no receiver clause.
    GoTemplate funcTypeTemplate = createFunctionTemplateFromReference(newName, file, originElement, null);
    if (funcTypeTemplate != null) return funcTypeTemplate;

    GoCallExpr callExpr = getCallExpression(originElement);
    if (callExpr != null) {
      return createFunctionTemplateFromCallExpr(newName, callExpr, file);
    }

    return null;
  }

  static void startMethodTemplate(@Nls @NotNull String commandName,
                                  @NotNull String newName,
                                  @NotNull GoFile file,
                                  @NotNull Editor editor,
                                  @NotNull GoReferenceExpression originElement) {
    GoCallExpr call = getCallExpression(originElement);
    // With a call, the receiver is the qualifier of the callee, as in a.m(); without a call, it is
    // the reference's own qualifier, such as a.m used as a value.
    PsiElement receiverType = call != null ? resolveReceiverType(call) : resolveQualifierType(originElement);
    if (receiverType == null) return;
    PsiFile typeContainingFile = receiverType.getContainingFile();
    // When the receiver type lives in another Go file, the stub goes into that file, so an editor
    // is opened there; if that fails, nothing is inserted.
    if (typeContainingFile instanceof GoFile && !typeContainingFile.equals(originElement.getContainingFile())) {
      file = (GoFile)typeContainingFile;
      editor = GoRefactoringUtil.openEditorForRefactoring(file);
      if (editor == null) return;
    }
    // The resolved element is the default anchor whenever none of the narrower anchors below
    // applies.
    PsiElement anchor = receiverType;
    if (receiverType instanceof GoTypeSpec) {
      PsiElement parent = receiverType.getParent();
      // The whole type declaration is preferred over the spec, so the stub lands after the
      // complete type statement.
      anchor = parent instanceof GoTypeDeclaration ? parent : anchor;
      GoType underlyingType = ((GoTypeSpec)receiverType).getSpecType().getType();
      if (underlyingType instanceof GoInterfaceType) {
        // The interface anchor moves from the opening brace to the last method spec, so the new
        // spec goes inside the braces after the existing ones, or right after the brace if there
        // are none.
        anchor = ObjectUtils.notNull(((GoInterfaceType)underlyingType).getLbrace(), anchor);
        anchor = ObjectUtils.notNull(ContainerUtil.getLastItem(((GoInterfaceType)underlyingType).getMethodSpecList()), anchor);
      }
      else {
        // For a non-interface type the stub follows the type's last method in the target file, if
        // there is one.
        anchor = ObjectUtils.notNull(findLastMethodInFile((GoTypeSpec)receiverType, file), anchor);
      }
    }
    // tryCast yields null when the resolved element is not a GoTypeOwner, and that null is passed
    // on as the receiver.
    GoTypeOwner receiver = ObjectUtils.tryCast(receiverType, GoTypeOwner.class);
    GoTemplate funcTypeTemplate = createFunctionTemplateFromReference(newName, file, originElement, receiver);
    // A template from the expected function type wins; otherwise one is built from the call; with
    // neither, the method template is null and nothing is inserted.
    GoTemplate template = funcTypeTemplate != null ? funcTypeTemplate
                                                   : call != null ? createMethodTemplate(newName, call, file)
                                                                  : null;
    if (template == null) return;
    template.startTemplate(editor, anchor.getTextRange().getEndOffset(), commandName, null);
  }

  @Nullable
  private static PsiElement resolveReceiverType(@NotNull GoCallExpr call) {
    return resolveExpressionType(findReceiver(call));
  }

  @Nullable
  private static PsiElement resolveQualifierType(@NotNull GoReferenceExpression originElement) {
    return ObjectUtils.doIfCast(originElement, GoQualifierOwner.class,
                                qualifierOwner -> resolveExpressionType(ObjectUtils.tryCast(qualifierOwner.getQualifier(),
                                                                                            GoExpression.class)));
  }

  @Nullable
  private static PsiElement resolveExpressionType(@Nullable GoExpression expression) {
    // A missing expression or an unknown type both lead to a null result.
    GoType receiverType = expression != null ? expression.getGoType(null) : null;
    PsiElement declaration = resolve(receiverType);
    if (declaration == null) return null;
    return GoReferenceBase.getSubstitutionContextOrSelf(declaration);
  }

  @Nullable
  private static GoNamedSignatureOwner findLastMethodInFile(@NotNull GoTypeSpec typeSpec, @NotNull GoFile file) {
    GoNamedSignatureOwner methodDeclarationAnchor = null;
    for (GoNamedSignatureOwner signatureOwner : typeSpec.getMethods()) {
      // Methods that are invalid or declared outside the target file are skipped; the comparison
      // is made against file.getOriginalFile().
      if (!signatureOwner.isValid() || signatureOwner.getContainingFile() != file.getOriginalFile()) continue;
      // Keeps the method with the greatest start offset, so for methods at offsets 10, 80 and 40
      // the one at 80 becomes the anchor.
      if (methodDeclarationAnchor == null ||
          methodDeclarationAnchor.getTextRange().getStartOffset() < signatureOwner.getTextRange().getStartOffset()) {
        methodDeclarationAnchor = signatureOwner;
      }
    }
    return methodDeclarationAnchor;
  }

  @Nullable
  private static GoTemplate createFunctionTemplateFromReference(@NotNull String newName,
                                                                @NotNull GoFile file,
                                                                @NotNull PsiElement originElement,
                                                                @Nullable GoTypeOwner receiver) {
    // Origins that are not reference expressions get GoExpectedTypes.EMPTY as their expected
    // types.
    GoExpectedTypes expectedTypes = originElement instanceof GoReferenceExpression
                                    ? GoTypeUtil.getExpectedTypes((GoReferenceExpression)originElement, originElement)
                                    : GoExpectedTypes.EMPTY;
    GoFunctionType funcType = expectedTypes.findFunctionType(GoPsiImplUtil.createContextOnElement(originElement));
    if (funcType == null) return null;
    GoSignature signature = funcType.getSignature();
    if (signature == null) return null;
    GoParameters parameters = signature.getParameters();
    List<GoTypeOwner> definitions = new ArrayList<>();
    // Each named definition becomes its own parameter. A declaration with no names, as in
    // func(int, string), is wrapped in a GoFakeTypeOwner so its type still yields a parameter.
    for (GoParameterDeclaration declaration : parameters.getParameterDeclarationList()) {
      List<GoParamDefinition> list = declaration.getParamDefinitionList();
      definitions.addAll(list);
      if (list.isEmpty()) {
        definitions.add(new GoFakeTypeOwner(declaration.getManager(), Objects.requireNonNull(declaration.getType()), file));
      }
    }
    // The result is read either as a single type or as a parameter list; createTemplate uses the
    // single type when both are present.
    GoType resultType = ObjectUtils.<GoResult, GoType>doIfNotNull(signature.getResult(), GoResult::getType);
    GoParameters resultParameters = ObjectUtils.<GoResult, GoParameters>doIfNotNull(signature.getResult(), GoResult::getParameters);
    // For an interface receiver only a method spec is emitted, without a body.
    boolean methodSpec = receiver instanceof GoTypeSpec && ((GoTypeSpec)receiver).getSpecType().getType() instanceof GoInterfaceType;
    return createTemplate(newName, definitions, parameters.isVariadic(), file, resultType, resultParameters, receiver, methodSpec);
  }

  @NotNull
  private static GoTemplate createTemplate(@NotNull String newName,
                                           @NotNull List<? extends GoTypeOwner> args,
                                           boolean argsListHasTripleDot,
                                           @NotNull GoFile file,
                                           @Nullable GoType resultType,
                                           @Nullable GoParameters resultParameters,
                                           @Nullable GoTypeOwner receiver,
                                           boolean signatureOnly) {
    GoTemplate template = new GoTemplate(file);
    // Full declarations get a second newline before func, which leaves a blank line after the
    // anchor; a method spec only gets the first newline.
    template.addTextSegment("\n");
    if (!signatureOnly) {
      template.addTextSegment("\nfunc ");
      if (receiver != null) {
        template.setupMethodReceiver(receiver);
        template.addWhiteSpace();
      }
    }
    template.addTextSegment(newName);
    // The variadic flag marks the last parameter as taking a ... argument.
    template.setupParameters(args, argsListHasTripleDot);
    // With neither a result type nor result parameters, the signature has no result at all.
    if (resultType != null) {
      template.addWhiteSpace();
      template.setupFunctionResult(resultType, true, false);
    }
    else if (resultParameters != null) {
      template.setupResultParameters(resultParameters, true, false);
    }

    // Only full declarations get a body, with braces and the end variable placed between them.
    if (!signatureOnly) {
      template.addWhiteSpace();
      template.setupBracesWithEndVariableBetween();
    }
    return template;
  }

  @NotNull
  private static GoTemplate createFunctionTemplateFromCallExpr(@NotNull String newName, @NotNull GoCallExpr call, @NotNull GoFile file) {
    GoArgumentList argumentList = call.getArgumentList();
    // Each argument expression becomes a parameter, and the result is the first type expected
    // where the call stands; no receiver is passed, so this always builds a plain function.
    return createTemplate(newName, argumentList.getExpressionList(), argumentList.isVariadic(),
                          file, GoTypeUtil.getExpectedTypes(call, call).getFirstType(), null, null, false);
  }

  @Nullable
  private static GoTemplate createMethodTemplate(@NotNull String newName, @NotNull GoCallExpr call, @NotNull GoFile file) {
    GoExpression receiver = findReceiver(call);
    String receiverText = getReceiverText(receiver);
    // Without a qualifier, or when no receiver type text can be derived from it, no method
    // template can be built.
    if (receiver == null || receiverText == null) return null;
    PsiElement receiverType = resolve(receiver.getGoType(null));
    PsiElement specType = receiverType instanceof GoTypeSpec ? ((GoTypeSpec)receiverType).getSpecType() : receiverType;
    // The contextless underlying type decides the interface case here, whereas
    // createFunctionTemplateFromReference reads the spec's type directly.
    boolean methodSpec = specType instanceof GoSpecType && ((GoSpecType)specType).getContextlessUnderlyingType() instanceof GoInterfaceType;
    GoArgumentList argumentList = call.getArgumentList();
    List<GoExpression> origin = argumentList.getExpressionList();
    // For a call like T.m(t, 1) through a type name, the first argument is the receiver, so the
    // parameters come from (1) only.
    List<GoExpression> arguments = needToRemoveFirstElement(receiver, receiverText, origin) ? origin.subList(1, origin.size()) : origin;
    return createTemplate(newName, arguments, argumentList.isVariadic(), file, GoTypeUtil.getExpectedTypes(call, call).getFirstType(), null, receiver, methodSpec);
  }

  @Nullable
  private static String getReceiverText(@Nullable GoTypeOwner receiver) {
    GoType type = receiver != null ? receiver.getGoType(null) : null;
    if (type == null) return null;
    return GoReceiverUtil.getReceiverTypeText(type, receiver);
  }

  @Nullable
  private static PsiElement resolve(@Nullable GoType type) {
    // Spec types are already declarations and are returned as they are.
    if (type instanceof GoSpecType) {
      return type;
    }
    // Pointer and parenthesis wrappers are removed first, so *T and (T) both resolve through the
    // reference to T.
    GoTypeReferenceExpression reference = GoPsiImplUtil.findTypeReference(GoTypeUtil.unwrapPointerAndParTypes(type));
    return reference != null ? reference.resolve() : null;
  }

  // A call qualified by a type name passes the receiver as its first argument
  private static boolean needToRemoveFirstElement(@NotNull GoExpression receiver, @NotNull String receiverText, @NotNull List<GoExpression> args) {
    // A receiver that is a reference resolving to anything other than a type spec, such as a
    // variable in v.m(x), never drops an argument.
    GoExpression unwrappedReceiver = GoPsiImplUtil.unwrapParentheses(receiver);
    if (unwrappedReceiver instanceof GoReferenceExpression &&
        !(((GoReferenceExpression)unwrappedReceiver).resolve() instanceof GoTypeSpec)) {
      return false;
    }
    GoExpression firstExpr = ContainerUtil.getFirstItem(args);
    GoType type = firstExpr != null ? firstExpr.getGoType(null) : null;
    // The first argument is dropped only when its type is identical to the type parsed from the
    // receiver text; an empty argument list or an untyped first argument keeps every argument.
    return type != null && GoTypeUtil.identical(type, GoElementFactory.createType(receiver.getProject(), receiverText, receiver), receiver);
  }

  @Nullable
  private static GoCallExpr getCallExpression(@NotNull GoReferenceExpression originElement) {
    PsiElement parent = originElement.getParent();
    // A reference that sits directly in an argument list is an argument and not the callee, so it
    // has no call of its own here.
    if (parent instanceof GoArgumentList) return null;
    // The call is looked for first at the parent and then at the grandparent; anything else yields
    // null.
    return ObjectUtils.tryCast(parent instanceof GoCallExpr ? parent : parent.getParent(), GoCallExpr.class);
  }

  @Nullable
  private static GoExpression findReceiver(@Nullable GoCallExpr call) {
    if (call == null) return null;
    // Parentheses around the callee are removed, and the receiver is the callee's expression
    // qualifier, such as a in a.m(); a callee that is not a reference expression gives null.
    GoExpression expr = call.getExpression().unwrapParentheses();
    return ObjectUtils.doIfCast(expr, GoReferenceExpression.class, reference -> reference.getExpressionQualifier());
  }

  @Nullable
  static PsiElement findMethodTargetFile(@Nullable PsiElement originElement) {
    // Reports the file that would receive a method stub, or null when the origin is not a call's
    // callee or the receiver type does not resolve.
    GoCallExpr callExpression = originElement instanceof GoReferenceExpression ? getCallExpression((GoReferenceExpression)originElement) : null;
    PsiElement receiverType = callExpression != null ? resolveReceiverType(callExpression) : null;
    return receiverType != null ? receiverType.getContainingFile() : null;
  }
}
