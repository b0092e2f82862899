/*
 * Quick fix that renames a Go named element to a name fixed at construction, using
 * GoRefactoringUtil.renameInPsiTree.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoNamedElement;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class GoRenameToQuickFix extends LocalQuickFixOnPsiElement {
  private final String myNewName;

  @Nls @NotNull
  public static String getQuickFixName() {
    String message = GoBundle.message("go.fix.rename.to.name");
    return message;
  }

  public GoRenameToQuickFix(@NotNull GoNamedElement element, @NotNull String newName) {
    super(element);
    myNewName = newName;
  }

  @NotNull
  @Override
  public String getText() {
    // The label includes the target name, while getFamilyName stays constant so instances with
    // different names group together.
    String message = GoBundle.message("go.fix.rename.to.text", myNewName);
    return message;
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getFamilyName() {
    return getQuickFixName();
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile psiFile, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    // tryCast yields null for elements that are not GoNamedElement, which ends the fix quietly.
    GoNamedElement element = ObjectUtils.tryCast(startElement, GoNamedElement.class);
    if (element == null) return;
    // The element can become invalid after the fix is created if the file changes, so renaming is
    // skipped then.
    if (!element.isValid()) return;
    
    GoRefactoringUtil.renameInPsiTree(element, myNewName);
  }
}
