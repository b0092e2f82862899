/*
 * Quick fix that moves the editor to a given PSI element, labelled with a name supplied by the
 * caller. The element is held through a smart pointer created in the constructor. applyFix runs
 * outside a write action and navigates only if the element still exists and is valid.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class GoNavigateToQuickFix implements LocalQuickFix {
  @Nls
  @NotNull
  public static String getQuickFixName() {
    return GoBundle.message("go.fix.navigate.to.name");
  }

  /**
   * A smart pointer lets the element be found again after the file is reparsed between creating
   * and applying the fix.
   */
  private final SmartPsiElementPointer<PsiElement> elementPointer;
  private final String myObjectToNavigateName;

  public GoNavigateToQuickFix(@NotNull PsiElement element, @Nls @NotNull String objectToNavigateName) {
    elementPointer = SmartPointerManager.getInstance(element.getProject()).createSmartPsiElementPointer(element);
    myObjectToNavigateName = objectToNavigateName;
  }

  @Override
  public boolean startInWriteAction() {
    // Navigation changes no code, so no write action is needed.
    return false;
  }

  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  public String getName() {
    return GoBundle.message("go.fix.navigate.to.text", myObjectToNavigateName);
  }

  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  public String getFamilyName() {
    return getQuickFixName();
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = elementPointer.getElement();
    if (element != null && element.isValid()) {
      // The caret goes to the element's text offset, and passing true asks for the editor to take
      // focus.
      new OpenFileDescriptor(project, elementPointer.getVirtualFile(), element.getTextOffset()).navigate(true);
    }
  }
}
