package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/** Makes a type a pointer to it ("T" becomes "*T"), e.g. so that a parameter or receiver no longer copies its value. */
public final class GoAddPointerQuickFix extends LocalQuickFixOnPsiElement {
  public GoAddPointerQuickFix(@NotNull GoType type) {
    super(type);
  }

  @Override
  public @NotNull String getText() {
    return GoBundle.message("go.fix.add.pointer");
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @Override
  public @NotNull String getFamilyName() {
    return getText();
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    if (!(startElement instanceof GoType type)) return;
    type.replace(GoElementFactory.createType(project, "*" + type.getText(), type));
  }
}
