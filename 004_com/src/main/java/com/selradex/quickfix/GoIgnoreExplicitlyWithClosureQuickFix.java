/*
 * Quick fix that discards a call's results inside an immediately called function literal. invoke
 * counts the results from the call's type and replaces only the call expression with a closure
 * that assigns the call to blank identifiers.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeList;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/** In a defer or go statement, assigns the call's results to blank identifiers inside a closure: "defer func() { _ = f() }()". */
public final class GoIgnoreExplicitlyWithClosureQuickFix extends LocalQuickFixOnPsiElement {
  public GoIgnoreExplicitlyWithClosureQuickFix(@NotNull GoCallExpr call) {
    super(call);
  }

  @Override
  public @NotNull String getText() {
    return getFamilyName();
  }

  @Override
  public @NotNull String getFamilyName() {
    return GoBundle.message("go.fix.ignore.explicitly.with.closure");
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    if (!(startElement instanceof GoCallExpr call)) return;
    GoType type = call.getGoType(null);
    // A type list yields its size; any other type, or null, counts as one result.
    int count = type instanceof GoTypeList list ? list.getTypeList().size() : 1;
    // At least one blank even for an empty list, so the assignment always has a left side.
    String blanks = String.join(", ", Collections.nCopies(Math.max(count, 1), "_"));
    // Only the call is replaced, so a keyword before it such as defer now applies to the closure;
    // two results turn "defer f()" into "defer func() {\n_, _ = f()\n}()".
    call.replace(GoElementFactory.createExpression(project, "func() {\n" + blanks + " = " + call.getText() + "\n}()"));
  }
}
