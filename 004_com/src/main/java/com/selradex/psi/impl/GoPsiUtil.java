package com.selradex.psi.impl;

import com.selradex.psi.GoFile;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Questions about Go PSI elements asked across the Go part: where an element stands, what a comment is. */
public final class GoPsiUtil {
  private static final String GO_BUILD_PREFIX = "//go:build";
  private static final String GO_DEBUG_PREFIX = "//go:debug";
  private static final String PLUS_BUILD = "+build";

  private GoPsiUtil() {
  }

  /**
   * Whether the call calls a method expression, "T.M(recv, args)" or "(*T).M(recv, args)": the callee
   * names a method and is qualified by a type rather than by a value.
   */
  public static boolean isMethodExpressionCall(@NotNull com.selradex.psi.GoCallLikeExpr call) {
    if (!(call instanceof com.selradex.psi.GoCallExpr)) return false;
    com.selradex.psi.GoExpression callee = GoPsiImplUtil.unwrapParentheses(call.getExpression());
    if (!(callee instanceof com.selradex.psi.GoReferenceExpression reference)) return false;
    return GoPsiImplUtil.getMethodExpressionQualifierTypeName(reference, null) != null;
  }

  /**
   * The text of an element as the stubs keep it: the whole text, the same text the light-tree path
   * reads, so stubs built either way agree.
   */
  @NotNull
  public static java.util.function.Function<PsiElement, String> getTextAndSkipLiterals() {
    return PsiElement::getText;
  }

  /** Whether the element is declared at the top level of its file. */
  /**
   * The expected output an example function states in its last comments ("// Output: hello"): the
   * text after "Output:" (or "Unordered output:") and the lines below it, without comment markers.
   */
  @NotNull
  public static String getOutput(@NotNull java.util.List<String> commentTexts) {
    StringBuilder result = new StringBuilder();
    boolean first = true;
    for (String comment : commentTexts) {
      for (String line : comment.split("\n")) {
        String text = line.replaceFirst("^\\s*(//|/\\*)\\s?", "").replaceFirst("\\*/\\s*$", "");
        if (first) {
          text = text.trim().replaceFirst("(?i)^(unordered )?output:", "");
          first = false;
        }
        result.append(text.trim()).append('\n');
      }
    }
    return result.toString().trim();
  }

  /** The file's top-level functions, types, vars and constants, in that order (methods are not included). */
  public static @NotNull java.util.List<com.selradex.psi.GoNamedElement> getTopLevelDeclarations(@NotNull GoFile file) {
    java.util.List<com.selradex.psi.GoNamedElement> result = new java.util.ArrayList<>(file.getFunctions());
    result.addAll(file.getTypes());
    result.addAll(file.getVars());
    result.addAll(file.getConstants());
    return result;
  }

  public static boolean isTopLevelDeclaration(@Nullable PsiElement element) {
    // a var or const name and a var, const or type spec count as the declaration they are part of
    if (element instanceof com.selradex.psi.GoVarOrConstDefinition) element = element.getParent();
    if (element instanceof com.selradex.psi.GoVarOrConstSpec<?> || element instanceof com.selradex.psi.GoTypeSpec) element = element.getParent();
    return element != null && element.getParent() instanceof GoFile;
  }

  /** Whether a line break follows the element before the next token (comments between stay on the element's line). */
  public static boolean hasNewLineAfter(@Nullable PsiElement element) {
    PsiElement next = element != null ? com.intellij.psi.util.PsiTreeUtil.nextLeaf(element) : null;
    while (next instanceof PsiWhiteSpace || next instanceof PsiComment) {
      if (next instanceof PsiWhiteSpace && next.textContains('\n')) return true;
      next = com.intellij.psi.util.PsiTreeUtil.nextLeaf(next);
    }
    return false;
  }

  /** Whether a line break stands between the end of the first element and the start of the second. */
  public static boolean onDifferentLines(@NotNull PsiElement first, @NotNull PsiElement second) {
    PsiFile file = first.getContainingFile();
    if (file == null) return false;
    int start = Math.min(first.getTextRange().getEndOffset(), second.getTextRange().getStartOffset());
    int end = Math.max(first.getTextRange().getEndOffset(), second.getTextRange().getStartOffset());
    return StringUtil.containsLineBreak(new TextRange(start, end).subSequence(file.getText()));
  }

  /** White space, a comment, or an element without text. */
  public static boolean isWhiteSpaceOrCommentOrEmpty(@Nullable PsiElement element) {
    return element instanceof PsiWhiteSpace || element instanceof PsiComment || element != null && element.getTextLength() == 0;
  }

  /** A "//go:build" directive comment. */
  /** A "//flag" line comment: the flag right after the slashes, then the end or a space ("//go:generate stringer", "//export F"). */
  public static boolean isFlaggedComment(@Nullable PsiElement element, @NotNull String flag) {
    return element instanceof PsiComment && element.getText().startsWith("//") && isFlaggedComment(element.getText().substring(2), flag);
  }

  /** The text after the slashes of a comment starts with the flag, followed by the end or a space. */
  public static boolean isFlaggedComment(@NotNull String textAfterSlashes, @NotNull String flag) {
    return textAfterSlashes.startsWith(flag) &&
           (textAfterSlashes.length() == flag.length() || Character.isWhitespace(textAfterSlashes.charAt(flag.length())));
  }

  public static boolean isGoBuildDirective(@Nullable PsiElement element) {
    return isDirective(element, GO_BUILD_PREFIX);
  }

  /** A "//go:debug" directive comment. */
  public static boolean isGoDebugDirective(@Nullable PsiElement element) {
    return isDirective(element, GO_DEBUG_PREFIX);
  }

  /** A "// +build" constraint comment. */
  public static boolean isBuildTagComment(@Nullable PsiElement element) {
    return element instanceof PsiComment && isBuildTagComment(StringUtil.trimStart(element.getText(), "//"));
  }

  /** The text of a comment after its "//" is a "+build" constraint: "+build" (after any spaces) and then a space or nothing. */
  public static boolean isBuildTagComment(@NotNull String textAfterSlashes) {
    String text = StringUtil.trimLeading(textAfterSlashes);
    return text.startsWith(PLUS_BUILD) && (text.length() == PLUS_BUILD.length() || Character.isWhitespace(text.charAt(PLUS_BUILD.length())));
  }

  /**
   * Adds the line comment "//text" on its own line right before the anchor; returns the added comment. No space is put
   * after the slashes, so a directive such as "go:build …" stays a directive.
   */
  @NotNull
  public static PsiElement addLineCommentBefore(@NotNull String text, @NotNull PsiElement anchor) {
    PsiElement parent = anchor.getParent();
    PsiElement comment = parent.addBefore(GoElementFactory.createComment(anchor.getProject(), "//" + text), anchor);
    parent.addBefore(GoElementFactory.createNewLine(anchor.getProject()), anchor);
    return comment;
  }

  private static boolean isDirective(@Nullable PsiElement element, @NotNull String prefix) {
    if (!(element instanceof PsiComment)) return false;
    String text = element.getText();
    return text.startsWith(prefix) && (text.length() == prefix.length() || Character.isWhitespace(text.charAt(prefix.length())));
  }

  /** The argument expressions of a call's argument list, in order. */
  @NotNull
  public static java.util.List<com.selradex.psi.GoExpression> getArguments(@NotNull com.selradex.psi.GoArgumentList arguments) {
    return arguments.getExpressionList();
  }

  /**
   * Whether the qualifier of a selector names a type, which makes the selector a method expression: "T" of "T.M",
   * "(*T)" of "(*T).M", "List[int]" of "List[int].M".
   */
  public static boolean isMethodExpressionQualifier(@Nullable PsiElement qualifier) {
    if (qualifier == null || !(qualifier.getParent() instanceof com.selradex.psi.GoReferenceExpressionBase owner) || owner.getQualifier() != qualifier) {
      return false;
    }
    // a type in the place of a qualifier, "(*T)" of "(*T).M"
    if (qualifier instanceof com.selradex.psi.GoType) return true;
    com.selradex.psi.GoExpression e = qualifier instanceof com.selradex.psi.GoExpression expression ? GoPsiImplUtil.unwrapParentheses(expression) : null;
    if (e instanceof com.selradex.psi.GoUnaryExpr unary && unary.getMul() != null) e = GoPsiImplUtil.unwrapParentheses(unary.getExpression());
    if (e instanceof com.selradex.psi.GoIndexOrSliceExpr index) return resolveInstantiatedDeclaration(index) instanceof com.selradex.psi.GoTypeSpec;
    return e instanceof com.selradex.psi.GoReferenceExpression reference && reference.resolve() instanceof com.selradex.psi.GoTypeSpec;
  }

  /**
   * Whether the element is in the header of an if, for or switch statement (before its block), where the brace of
   * a composite literal would be read as the block's.
   */
  public static boolean isInControlElementHeader(@Nullable PsiElement element) {
    for (PsiElement parent = element != null ? element.getParent() : null; parent != null && !(parent instanceof GoFile); parent = parent.getParent()) {
      if (parent instanceof com.selradex.psi.GoBlock || parent instanceof com.selradex.psi.GoCaseClause ||
          parent instanceof com.selradex.psi.GoCommClause || parent instanceof com.selradex.psi.GoFunctionLit) {
        return false;
      }
      if (parent instanceof com.selradex.psi.GoIfStatement || parent instanceof com.selradex.psi.GoForStatement ||
          parent instanceof com.selradex.psi.GoSwitchStatement) {
        return true;
      }
    }
    return false;
  }

  /** Whether the call calls one of the named builtin functions: an unqualified name that refers to no declaration of the code, or to the builtin one. */
  public static boolean isBuiltinFunctionCall(@Nullable com.selradex.psi.GoCallExpr call, @NotNull String... names) {
    com.selradex.psi.GoExpression callee = call != null ? GoPsiImplUtil.unwrapParentheses(call.getExpression()) : null;
    if (!(callee instanceof com.selradex.psi.GoReferenceExpression reference) || reference.getQualifier() != null) return false;
    if (!java.util.Arrays.asList(names).contains(reference.getIdentifier().getText())) return false;
    PsiElement target = reference.resolve();
    return target == null || GoPsiImplUtil.builtin(target);
  }

  /** The outermost of the parentheses around the element, "((x))" for x; the element itself when it is not in parentheses. */
  @Nullable
  public static PsiElement skipParens(@Nullable PsiElement element) {
    while (element != null && element.getParent() instanceof com.selradex.psi.GoParenthesesExpr parent) element = parent;
    return element;
  }

  /** The name a call calls, "f" of "f(x)", "p.M" of "p.M(x)", "F" of "F[int](x)"; null when the callee is no name. */
  @Nullable
  public static com.selradex.psi.GoReferenceExpression getCallReference(@Nullable com.selradex.psi.GoCallExpr call) {
    com.selradex.psi.GoExpression callee = call != null ? GoPsiImplUtil.unwrapParentheses(call.getExpression()) : null;
    if (callee instanceof com.selradex.psi.GoIndexOrSliceExpr index) callee = GoPsiImplUtil.unwrapParentheses(index.getExpression());
    return callee instanceof com.selradex.psi.GoReferenceExpression reference ? reference : null;
  }

  /** The type a conversion "T(x)" converts to; null when the call is no conversion. */
  @Nullable
  public static com.selradex.psi.GoType getTypeIfConversion(@NotNull com.selradex.psi.GoCallExpr call) {
    return isConversionExpression(call) ? call.getGoType(null) : null;
  }

  /**
   * Whether the two methods have the same name as Go tells names apart: an unexported name also belongs to its
   * package, found by import path (and with {@code useExactPackageNames} by package clause too).
   */
  public static boolean isSameNamedMethod(@NotNull com.selradex.psi.GoNamedSignatureOwner method,
                                          @NotNull com.selradex.psi.GoNamedSignatureOwner other,
                                          boolean useExactPackageNames) {
    com.selradex.inspections.core.GoUniqueIdentifier id = com.selradex.inspections.core.GoUniqueIdentifier.Companion.of(method, method, useExactPackageNames);
    return id != null && id.equals(com.selradex.inspections.core.GoUniqueIdentifier.Companion.of(other, method, useExactPackageNames));
  }

  /** {@link #isSameNamedMethod(com.selradex.psi.GoNamedSignatureOwner, com.selradex.psi.GoNamedSignatureOwner, boolean)}, and with {@code sameSignatures} also identical signatures, compared in the context. */
  public static boolean isSameNamedMethod(@NotNull com.selradex.psi.GoNamedSignatureOwner method,
                                          @NotNull com.selradex.psi.GoNamedSignatureOwner other,
                                          boolean useExactPackageNames,
                                          boolean sameSignatures,
                                          @Nullable PsiElement context) {
    return isSameNamedMethod(method, other, useExactPackageNames) &&
           (!sameSignatures || GoTypeUtil.sameSignatures(method.getSignature(), other.getSignature(), context));
  }

  /**
   * Whether the expression is a conversion: a call whose callee names a type, a conversion written with a type
   * ("[]byte(s)"), or a builtin-looking call whose name is a type.
   */
  public static boolean isConversionExpression(@Nullable com.selradex.psi.GoExpression expr) {
    if (expr instanceof com.selradex.psi.GoCallExpr call) return isConversionExpression(call);
    if (expr instanceof com.selradex.psi.GoConversionExpr) return true;
    return expr instanceof com.selradex.psi.GoBuiltinCallExpr builtin &&
           builtin.getReferenceExpression().resolve() instanceof com.selradex.psi.GoTypeSpec;
  }

  /** Whether the call is a conversion "T(x)": its callee names a type (or a type parameter) rather than a function. */
  public static boolean isConversionExpression(@Nullable com.selradex.psi.GoCallExpr call) {
    com.selradex.psi.GoReferenceExpression reference = getCallReference(call);
    if (reference == null) {
      com.selradex.psi.GoExpression callee = call != null ? GoPsiImplUtil.unwrapParentheses(call.getExpression()) : null;
      // "(*T)(x)"
      com.selradex.psi.GoExpression pointee = callee instanceof com.selradex.psi.GoUnaryExpr unary && unary.getMul() != null
                                              ? GoPsiImplUtil.unwrapParentheses(unary.getExpression()) : null;
      return pointee instanceof com.selradex.psi.GoReferenceExpression pointeeReference && pointeeReference.resolve() instanceof com.selradex.psi.GoTypeSpec;
    }
    PsiElement target = reference.resolve();
    return target instanceof com.selradex.psi.GoTypeSpec || target instanceof com.selradex.psi.GoTypeParamDefinition;
  }

  /** The declaration the operand of an instantiation "F[T]" names; null when it names none. */
  @Nullable
  public static PsiElement resolveInstantiatedDeclaration(@NotNull com.selradex.psi.GoIndexOrSliceExpr expression) {
    com.selradex.psi.GoExpression operand = GoPsiImplUtil.unwrapParentheses(expression.getExpression());
    return operand instanceof com.selradex.psi.GoReferenceExpression reference ? reference.resolve() : null;
  }

  /** The item at the index, null when the list is shorter. */
  @Nullable
  public static <T> T getByIndex(@NotNull java.util.List<T> list, int index) {
    return index >= 0 && index < list.size() ? list.get(index) : null;
  }

  /**
   * Whether the brackets instantiate a generic function or type, "F[int]" for a call or "List[T]" for a conversion,
   * rather than index a value: they hold a type list, or the operand names a declaration with type parameters.
   */
  public static boolean isCallOrConversionWithTypeInstantiation(@NotNull com.selradex.psi.GoIndexOrSliceExpr expression) {
    if (expression.getType() != null) return true;
    if (!expression.isIndexExpression()) return false;
    PsiElement declaration = resolveInstantiatedDeclaration(expression);
    if (declaration instanceof com.selradex.psi.GoTypeSpec spec) return spec.getTypeParameters() != null;
    return declaration instanceof com.selradex.psi.GoSignatureOwner owner && owner.getSignature() != null
           && owner.getSignature().getTypeParameters() != null;
  }

  /** The type arguments in the brackets of an instantiation (a type, a type list or a name); null where they index a value. */
  @Nullable
  public static PsiElement getTypeArgument(@NotNull com.selradex.psi.GoIndexOrSliceExpr expression) {
    if (expression.getType() != null) return expression.getType();
    return isCallOrConversionWithTypeInstantiation(expression) ? getByIndex(expression.getExpressionList(), 1) : null;
  }

  /**
   * Whether another package would see the element once its name starts with an upper-case letter: a package-level
   * function, type, variable or constant, a method, a struct field or an interface method of the project's own files,
   * not exported yet, not blank and not a program's main or a package's init.
   */
  public static boolean isExportable(@NotNull com.intellij.openapi.project.Project project, @NotNull com.selradex.psi.GoNamedElement element) {
    if (element.isPublic() || element.isBlank() || !com.intellij.psi.PsiManager.getInstance(project).isInProject(element)) return false;
    if (isMainOrInitFunction(element)) return false;
    if (element instanceof com.selradex.psi.GoFunctionOrMethodDeclaration || element instanceof com.selradex.psi.GoFieldDefinition ||
        element instanceof com.selradex.psi.GoMethodSpec) {
      return true;
    }
    if (element instanceof com.selradex.psi.GoTypeSpec || element instanceof com.selradex.psi.GoVarOrConstDefinition) {
      PsiElement spec = element instanceof com.selradex.psi.GoTypeSpec ? element : element.getParent();
      return spec != null && isTopLevelDeclaration(spec.getParent());
    }
    return false;
  }

  /** A package initializer: a function (not a method) named init. */
  public static boolean isInitFunction(@Nullable PsiElement element) {
    return element instanceof com.selradex.psi.GoFunctionDeclaration function && "init".equals(function.getName());
  }

  /** The entry point of a program or a package initializer. */
  public static boolean isMainOrInitFunction(@Nullable PsiElement element) {
    return isMainFunction(element) || isInitFunction(element);
  }

  /** The program's entry point: a function (not a method) named main in a file of package main. */
  public static boolean isMainFunction(@Nullable PsiElement element) {
    return element instanceof com.selradex.psi.GoFunctionDeclaration &&
           com.selradex.GoConstants.MAIN.equals(((com.selradex.psi.GoFunctionDeclaration)element).getName()) &&
           element.getContainingFile() instanceof GoFile &&
           com.selradex.GoConstants.MAIN.equals(((GoFile)element.getContainingFile()).getPackageName());
  }

  /**
   * The element on the left of a declaration or assignment that the right-hand element is assigned to: the one at the
   * same position, e.g. g maps to b in "var a, b = f, g". Null where the right element is not in the list or the two
   * sides differ in length (a multi-value call).
   */
  public static <T> @Nullable T getCorrespondingLeftExpr(@Nullable PsiElement right, @NotNull java.util.List<? extends PsiElement> rights,
                                                         @NotNull java.util.List<? extends T> lefts) {
    int index = rights.indexOf(right);
    return index >= 0 && rights.size() == lefts.size() ? lefts.get(index) : null;
  }

  /** The definitions a var or const declaration makes, in order; false when the processor stopped. */
  public static boolean processDefinitions(@Nullable com.selradex.psi.GoVarOrConstDeclaration<?> declaration,
                                           @NotNull com.intellij.util.Processor<? super com.selradex.psi.GoNamedElement> processor) {
    if (declaration == null) return true;
    for (com.selradex.psi.GoVarOrConstSpec<?> spec : declaration.getSpecList()) {
      for (com.selradex.psi.GoVarOrConstDefinition definition : spec.getDefinitionList()) {
        if (!processor.process(definition)) return false;
      }
    }
    return true;
  }

  /** The names a statement declares in its block: its var, const and type declarations and short variable declarations. */
  public static boolean processDefinitions(@NotNull com.selradex.psi.GoStatement statement,
                                           @NotNull com.intellij.util.Processor<? super com.selradex.psi.GoNamedElement> processor) {
    if (!processDefinitions(statement.getVarDeclaration(), processor)) return false;
    if (!processDefinitions(statement.getConstDeclaration(), processor)) return false;
    com.selradex.psi.GoTypeDeclaration types = statement.getTypeDeclaration();
    if (types != null) {
      for (com.selradex.psi.GoTypeSpec spec : types.getTypeSpecList()) {
        if (!processor.process(spec)) return false;
      }
    }
    com.selradex.psi.GoShortVarDeclaration shortVar =
      statement instanceof com.selradex.psi.GoSimpleStatement simple ? simple.getShortVarDeclaration() : null;
    if (shortVar != null) {
      for (com.selradex.psi.GoVarDefinition definition : shortVar.getVarDefinitionList()) {
        // "err" of a later "b, err := g()" only assigns the err declared before: it declares nothing
        if (com.selradex.inspections.GoInspectionUtil.isPrimaryDefinition(definition) && !processor.process(definition)) return false;
      }
    }
    return true;
  }


  /** Whether the statement is the init (or post) statement of an if, for or switch header. */
  public static boolean isSimpleStatementFromIfForSwitch(@NotNull com.selradex.psi.GoSimpleStatement statement) {
    PsiElement parent = statement.getParent();
    return parent instanceof com.selradex.psi.GoIfStatement || parent instanceof com.selradex.psi.GoForClause ||
           parent instanceof com.selradex.psi.GoSwitchStatement || parent instanceof com.selradex.psi.GoSwitchStart;
  }

  /** The if statement whose condition the element is ("x > 0" of "if x > 0 {" or of "if x := f(); x > 0 {"); null otherwise. */
  public static @Nullable com.selradex.psi.GoIfStatement getParentIfStatement(@NotNull PsiElement condition) {
    return condition.getParent() instanceof com.selradex.psi.GoIfStatement ifStatement && ifStatement.getCondition() == condition ? ifStatement : null;
  }

  /** The for statement whose condition the element is ("x < n" of "for x < n {" or of "for i := 0; i < n; i++ {"); null otherwise. */
  public static @Nullable com.selradex.psi.GoForStatement getParentForStatement(@NotNull PsiElement condition) {
    PsiElement parent = condition.getParent();
    if (parent instanceof com.selradex.psi.GoForClause clause && clause.getExpression() == condition) parent = clause.getParent();
    return parent instanceof com.selradex.psi.GoForStatement forStatement ? forStatement : null;
  }

  /** The package the qualifier of "p.x" names through its import (the first the import resolves to); null for any other qualifier. */
  public static @Nullable GoPackage getPackageQualifier(@NotNull com.selradex.psi.GoReferenceExpression reference) {
    com.selradex.psi.GoResolvable qualifier = reference.getResolvableQualifier();
    PsiElement target = qualifier != null ? qualifier.resolve() : null;
    if (com.selradex.sdk.GoPackageUtil.isGoPackage(target)) return com.selradex.sdk.GoPackageUtil.unwrapGoPackage(target);
    if (!(target instanceof com.selradex.psi.GoImportSpec spec)) return null;
    java.util.Collection<GoPackage> packages = spec.resolve(GoPsiImplUtil.createContextOnElement(reference));
    return packages.isEmpty() ? null : packages.iterator().next();
  }

  /** Whether the reference has no qualifier: "x", not "p.x". */
  public static boolean notQualified(@NotNull com.selradex.psi.GoReferenceExpressionBase reference) {
    return reference.getQualifier() == null;
  }

  /**
   * Whether the element is an expression with a value: a name that stands for a package, a type or a label is a
   * Go expression in the tree but has none.
   */
  public static boolean isExpression(@Nullable PsiElement element) {
    if (!(element instanceof com.selradex.psi.GoExpression)) return false;
    if (element instanceof com.selradex.psi.GoReferenceExpression reference) {
      PsiElement target = reference.resolve();
      return !(target instanceof com.selradex.psi.GoImportSpec) && !(target instanceof com.selradex.psi.GoTypeSpec) &&
             !(target instanceof com.selradex.psi.GoLabelDefinition) && !(target instanceof PsiFile) &&
             !(target instanceof com.intellij.psi.PsiDirectory) && !com.selradex.sdk.GoPackageUtil.isGoPackage(target);
    }
    return true;
  }

  /** The callee name of the expression when it is a call "f(…)" or "p.f(…)"; null otherwise. */
  public static com.selradex.psi.GoReferenceExpression getCallReference(@Nullable com.selradex.psi.GoExpression expression) {
    return expression instanceof com.selradex.psi.GoCallExpr call ? getCallReference(call) : null;
  }

  /** Whether the element is unexported and declared in another package than the file's (another directory or package name). */
  public static boolean isUnexportedAndFromOtherPackage(@NotNull com.selradex.psi.GoNamedElement element, @Nullable PsiFile file) {
    if (element.isPublic() || !(file instanceof GoFile goFile) || !(element.getContainingFile() instanceof GoFile declarationFile)) return false;
    return !java.util.Objects.equals(goFile.getOriginalFile().getContainingDirectory(), declarationFile.getOriginalFile().getContainingDirectory()) ||
           !java.util.Objects.equals(goFile.getPackageName(), declarationFile.getPackageName());
  }

  /** The same for any element: only a named element can be unexported. */
  public static boolean isUnexportedAndFromOtherPackage(@NotNull PsiElement element, @Nullable PsiFile file) {
    return element instanceof com.selradex.psi.GoNamedElement named && isUnexportedAndFromOtherPackage(named, file);
  }

  /**
   * Whether the same-named methods an interface gets may stand together, as interfaces with overlapping method sets
   * may be embedded: all are method specs with identical signatures (seen through the types they come from), and at
   * most one is declared in the interface itself (the context) rather than embedded.
   */
  public static boolean allowedDuplicateMethodsFromOverlappingInterfaces(
    @NotNull java.util.List<? extends com.selradex.psi.impl.GoElementWithSubst<? extends com.selradex.psi.GoNamedElement>> methods,
    @Nullable PsiElement context) {
    if (methods.isEmpty() || !(methods.get(0).getElement() instanceof com.selradex.psi.GoMethodSpec first)) return false;
    com.selradex.psi.GoType firstSource = methods.get(0).getSubstitutionSource();
    int own = 0;
    for (com.selradex.psi.impl.GoElementWithSubst<? extends com.selradex.psi.GoNamedElement> method : methods) {
      if (!(method.getElement() instanceof com.selradex.psi.GoMethodSpec spec) || spec.getSignature() == null) return false;
      if (context != null && com.intellij.psi.util.PsiTreeUtil.isAncestor(context, spec, true) && ++own > 1) return false;
      if (!GoTypeUtil.sameSignatures(first.getSignature(), spec.getSignature(), (l, r) -> GoTypeUtil.identical(
        seenThrough(l, firstSource), seenThrough(r, method.getSubstitutionSource()), context))) {
        return false;
      }
    }
    return true;
  }

  /** The type as the instantiated type it was found through sees it ("T" of a method of "I[int]" is int). */
  private static @Nullable com.selradex.psi.GoType seenThrough(@Nullable com.selradex.psi.GoType type, @Nullable com.selradex.psi.GoType source) {
    return type != null && source instanceof com.selradex.psi.impl.generics.instantiated.GoInstantiatedElement<?> instantiated
           ? type.withInstantiation(instantiated) : type;
  }

  /**
   * The type parameter a receiver's type argument declares ("T" of "func (l *List[T]) M()"): the
   * definition the argument holds; null where the argument is a plain type.
   */
  @Nullable
  public static com.selradex.psi.GoTypeParamDefinition getReceiverTypeParamDefinition(@Nullable com.selradex.psi.GoType typeArgument) {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(typeArgument, com.selradex.psi.GoTypeParamDefinition.class);
  }
}
