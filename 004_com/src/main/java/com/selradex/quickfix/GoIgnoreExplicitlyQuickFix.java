/*
 * Quick fix that turns a call statement with dropped results into an explicit discard. invoke
 * counts the call's results from its type, builds that many blank identifiers, and replaces the
 * enclosing statement with an assignment of the call's text to them.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeList;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/** Assigns the results of a call that stands as a statement to blank identifiers: "f()" becomes "_, _ = f()". */
public final class GoIgnoreExplicitlyQuickFix extends LocalQuickFixOnPsiElement {
  public GoIgnoreExplicitlyQuickFix(@NotNull GoCallExpr call) {
    super(call);
  }

  @Override
  public @NotNull String getText() {
    return getFamilyName();
  }

  @Override
  public @NotNull String getFamilyName() {
    return GoBundle.message("go.fix.ignore.explicitly");
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    if (!(startElement instanceof GoCallExpr call)) return;
    // Strict lookup: the nearest statement above the call, which is the one replaced.
    GoStatement statement = PsiTreeUtil.getParentOfType(call, GoStatement.class);
    if (statement == null) return;
    GoType type = call.getGoType(null);
    // A result list such as (int, error) gives 2 and thus "_, _"; any other type, null included,
    // counts as one result.
    int count = type instanceof GoTypeList list ? list.getTypeList().size() : 1;
    // Math.max keeps at least one blank when the type list is empty.
    String blanks = String.join(", ", Collections.nCopies(Math.max(count, 1), "_"));
    statement.replace(GoElementFactory.createAssignmentStatement(project, blanks, call.getText()));
  }
}
