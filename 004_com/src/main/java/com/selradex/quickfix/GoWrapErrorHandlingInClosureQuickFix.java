/*
 * Replaces a call with an immediately invoked closure that makes the call in an if statement's
 * init and returns when err is not nil. The first result whose type implements error is bound to
 * err and every other result to the blank identifier. When no result implements error, nothing
 * changes.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeList;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.util.GoStdlibUtil;
import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * In a defer or go statement, calls inside a closure that checks the error:
 * "defer func() { if err := f(); err != nil { … } }()", other results going to blank identifiers.
 */
public final class GoWrapErrorHandlingInClosureQuickFix extends LocalQuickFixOnPsiElement {
  public GoWrapErrorHandlingInClosureQuickFix(@NotNull GoCallExpr call) {
    super(call);
  }

  @Override
  public @NotNull String getText() {
    return getFamilyName();
  }

  @Override
  public @NotNull String getFamilyName() {
    return GoBundle.message("go.fix.wrap.error.handling.in.closure");
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    if (!(startElement instanceof GoCallExpr call)) return;
    List<GoType> types = GoTypeUtil.getListOfTypesFromTypeList(call.getGoType(null));
    List<String> names = new ArrayList<>();
    for (GoType type : types) {
      // Only the first error-implementing result gets err; for example, results (int, error,
      // error) become _, err, _.
      names.add(!names.contains("err") && GoStdlibUtil.implementsError(type, call) ? "err" : "_");
    }
    if (!names.contains("err")) return;
    // The closure only returns, so the error is checked but not handled further; the built text is
    // parsed back as an expression and put in place of the call.
    String closure = "func() {\nif " + String.join(", ", names) + " := " + call.getText() + "; err != nil {\nreturn\n}\n}()";
    call.replace(GoElementFactory.createExpression(project, closure));
  }
}
