/*
 * Quick fix that rewrites a string conversion of an integer value as a strconv call. The
 * replacement text is built once in the constructor and passed to GoReplaceExpressionQuickFix.
 * applyFix first adds the strconv import when the file is a physical Go file, then lets the
 * superclass do the replacement. The helper methods choose FormatInt, FormatUint or Itoa from the
 * argument's underlying type. They add a conversion around the argument when its type is not
 * identical to that underlying type. They also wrap the whole call when the target type is a named
 * string type.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoIntToStringConversionCallQuickFix extends GoReplaceExpressionQuickFix {
  /**
   * The base argument for FormatInt and FormatUint, so the output is decimal.
   */
  private static final String DECIMAL_SYSTEM_BASE = "10";

  public GoIntToStringConversionCallQuickFix(@NotNull GoFile file, @NotNull GoType callExpressionType, @NotNull String callExpressionText,
                                             @NotNull GoType argumentType, @NotNull GoType argumentUnderlyingType, @NotNull String argumentText) {
    super(buildItoaCallText(callExpressionType, callExpressionText, file, argumentType, argumentUnderlyingType, argumentText));
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement descriptorPsiElement = descriptor.getPsiElement();
    PsiFile containingFile = descriptorPsiElement != null ? descriptorPsiElement.getContainingFile() : null;
    // Copies that are not physical files get no import added; the text replacement still runs.
    if (containingFile instanceof GoFile && containingFile.isPhysical()) {
      GoRefactoringUtil.importPackageIfNeeded((GoFile)containingFile, "strconv");
    }
    super.applyFix(project, descriptor);
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getFamilyName() {
    return GoBundle.message("go.fix.convert.int.to.string.using.conversion.call", getNewReplaceValue());
  }

  @Nullable
  @Override
  protected PsiElement getElementToReplace(@Nullable PsiElement sourceElement) {
    // If the source lies inside a call whose callee has string as its underlying type, such as
    // string(n), the whole call is replaced and not just the argument.
    GoCallExpr parentGoCallExpr = PsiTreeUtil.getParentOfType(sourceElement, GoCallExpr.class);
    if (parentGoCallExpr != null) {
      GoType type = parentGoCallExpr.getExpression().getGoUnderlyingType(null);
      if (GoTypeUtil.isString(type, null)) {
        return parentGoCallExpr;
      }
    }
    return super.getElementToReplace(sourceElement);
  }

  @NotNull
  private static String buildItoaCallText(@NotNull GoType callExpressionType, @NotNull String callExpressionText, @NotNull GoFile file,
                                          @NotNull GoType argumentType, @NotNull GoType argumentUnderlyingType, @NotNull String argumentText) {
    // The qualifier follows an existing strconv import. With an import written as sc "strconv" the
    // call becomes sc.Itoa(...). A blank "_" alias is ignored, because that name cannot be used as
    // a qualifier.
    GoImportSpec strconvImportSpec = ContainerUtil.find(file.getImports(), importSpec -> "strconv".equals(importSpec.getPath()));
    String qualifier = "strconv";
    String alias = ObjectUtils.doIfNotNull(strconvImportSpec, GoImportSpec::getAlias);
    if (alias != null && !"_".equals(alias)) {
      qualifier = alias;
    }
    String conversionCallText = qualifier + "." + getConversionCallText(file, argumentType, argumentUnderlyingType, argumentText);

    GoType callExpressionUnderlyingType = callExpressionType.getUnderlyingType(file);
    // When the target type differs from its underlying type, the result is converted back. For
    // "type Name string", Name(n) becomes Name(strconv.Itoa(n)); for plain string(n) it becomes
    // strconv.Itoa(n).
    return GoTypeUtil.identical(callExpressionType, callExpressionUnderlyingType, file)
           ? conversionCallText
           : callExpressionText + "(" + conversionCallText + ")";
  }

  @NotNull
  private static String getConversionCallText(@NotNull GoFile file, @NotNull GoType argumentType,
                                              @NotNull GoType argumentUnderlyingType, @NotNull String argumentText) {
    // isAlias is true when the argument's type is identical to its underlying type. When it is
    // false, the helpers add an explicit conversion. For example, with "type ID int64", the
    // argument id gives FormatInt(int64(id), 10).
    boolean isAlias = GoTypeUtil.identical(argumentType, argumentUnderlyingType, file);
    if (GoTypeUtil.isInt64(argumentUnderlyingType, file)) {
      return getFormatIntCallText(argumentText, isAlias);
    }
    else if (GoTypeUtil.isUint64(argumentUnderlyingType, file)) {
      return getFormatUintCallText(argumentText, isAlias);
    }

    // Any other integer kind falls through to Itoa, which converts when needed.
    return getItoaCallText(file, argumentUnderlyingType, argumentText, argumentText, isAlias);
  }

  @NotNull
  private static String getFormatUintCallText(@NotNull String callArgument, boolean isAlias) {
    if (!isAlias) {
      callArgument = "uint64(" + callArgument + ")";
    }

    return "FormatUint(" + callArgument + ", " + DECIMAL_SYSTEM_BASE + ")";
  }

  @NotNull
  private static String getFormatIntCallText(@NotNull String callArgument, boolean isAlias) {
    if (!isAlias) {
      callArgument = "int64(" + callArgument + ")";
    }

    return "FormatInt(" + callArgument + ", " + DECIMAL_SYSTEM_BASE + ")";
  }

  @NotNull
  private static String getItoaCallText(@NotNull GoFile file, @NotNull GoType argumentUnderlyingType,
                                        @NotNull String argumentText, @NotNull String callArgument, boolean isAlias) {
    // Itoa takes an int, so any other underlying type, or a type that differs from its underlying
    // type, is wrapped. For example, an int32 value v gives Itoa(int(v)), while a plain int n
    // stays Itoa(n).
    if (!GoTypeUtil.isIntType(argumentUnderlyingType, file) || !isAlias) {
      callArgument = "int(" + argumentText + ")";
    }

    return "Itoa(" + callArgument + ")";
  }
}
