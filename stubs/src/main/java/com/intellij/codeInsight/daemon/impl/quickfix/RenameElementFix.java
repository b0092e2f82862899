// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.daemon.impl.quickfix;

import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.ide.IdeBundle;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.refactoring.rename.RenameProcessor;

import org.jetbrains.annotations.NotNull;

/** Renames an element and its references to a given name. */
public class RenameElementFix extends LocalQuickFixAndIntentionActionOnPsiElement {
  private final String myOldName;
  private final String myNewName;

  public RenameElementFix(@NotNull PsiNamedElement element, @NotNull String newName) {
    super(element);
    myOldName = element.getName();
    myNewName = newName;
  }

  @Override
  public @NotNull String getText() {
    return IdeBundle.message("rename.named.element.to", myOldName, myNewName);
  }

  @Override
  public @NotNull String getFamilyName() {
    return IdeBundle.message("rename.named.element.family");
  }

  @Override
  public boolean startInWriteAction() {
    return false;
  }

  /**
   * The rename runs at once here; the platform's fix also checks that the new name is valid and
   * that the file can be written before renaming.
   */
  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile file, Editor editor, @NotNull PsiElement startElement,
                     @NotNull PsiElement endElement) {
    new RenameProcessor(project, startElement, myNewName, false, false).run();
  }
}
