package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Drops the type an element of a composite literal repeats, "T" of "T{…}" or "&amp;T" of "&amp;T{…}": the problem runs
 * from its start element (the type, or the "&amp;") to its end element (the type), and both are deleted.
 */
public final class GoDeleteAmpersandAndTypeInCompositeLitQuickFix implements LocalQuickFix {
  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return GoBundle.message("go.fix.delete.redundant.type.name");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement start = descriptor.getStartElement();
    PsiElement end = descriptor.getEndElement();
    if (start == null || !start.isValid()) return;
    if (end != null && end != start && end.isValid()) end.delete();
    start.delete();
  }
}
