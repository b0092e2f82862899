/*
 * Replaces a parenthesized element with what it wraps. A parenthesized type is replaced by its
 * inner type, and any other element by what GoRedundantParensInspection.stripParens returns for
 * it. The menu text and the family name are the same bundle message.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoRedundantParensInspection;
import com.selradex.psi.GoParType;
import com.selradex.psi.GoType;
import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/** Removes redundant parentheses: puts the expression (as far as they can be stripped) or the type in their place. */
public final class GoUnwrapParensQuickFix extends LocalQuickFixOnPsiElement {
  public GoUnwrapParensQuickFix(@NotNull PsiElement parenthesized) {
    super(parenthesized);
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return GoBundle.message("go.fix.unwrap.parentheses.name");
  }

  @Override
  public @NotNull String getText() {
    return getFamilyName();
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile psiFile, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    // Types in parentheses are handled apart from expressions; when the parenthesized type holds
    // no inner type, the element is left as it is.
    if (startElement instanceof GoParType parType) {
      GoType inner = parType.getType();
      if (inner != null) parType.replace(inner);
      return;
    }
    PsiElement inner = GoRedundantParensInspection.stripParens(startElement);
    // When stripParens returns the element itself there was nothing to strip, so no replacement is
    // made.
    if (inner != startElement) startElement.replace(inner);
  }
}
