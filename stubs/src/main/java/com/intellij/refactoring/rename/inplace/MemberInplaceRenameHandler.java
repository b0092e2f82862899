// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.rename.inplace;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.RefactoringActionHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Renames in the editor, the user typing the new name; without an editor UI there is no one to type it, so the name is
 * answered with the one it starts with and nothing is renamed.
 */
public class MemberInplaceRenameHandler implements RefactoringActionHandler {
  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file, @Nullable DataContext dataContext) {
  }

  @Override
  public void invoke(@NotNull Project project, PsiElement @NotNull [] elements, @Nullable DataContext dataContext) {
  }

  /** Whether the named element at the context's editor caret can be renamed in place. */
  public boolean isAvailableOnDataContext(@NotNull DataContext dataContext) {
    Editor editor = dataContext.getData(com.intellij.openapi.actionSystem.CommonDataKeys.EDITOR);
    PsiFile file = dataContext.getData(com.intellij.openapi.actionSystem.CommonDataKeys.PSI_FILE);
    if (editor == null || file == null) return false;
    PsiElement element = com.intellij.psi.util.PsiTreeUtil.getParentOfType(
      file.findElementAt(editor.getCaretModel().getOffset()), com.intellij.psi.PsiNamedElement.class);
    return isAvailable(element, editor, file);
  }

  /** Whether the element can be renamed in place in the editor. */
  protected boolean isAvailable(@Nullable PsiElement element, @NotNull Editor editor, @NotNull PsiFile file) {
    return element instanceof com.intellij.psi.PsiNameIdentifierOwner && editor.getSettings().isVariableInplaceRenameEnabled();
  }

  protected @NotNull MemberInplaceRenamer createMemberRenamer(@NotNull PsiElement element,
                                                             @NotNull com.intellij.psi.PsiNameIdentifierOwner elementToRename,
                                                             @NotNull Editor editor) {
    return new MemberInplaceRenamer(elementToRename, element, editor);
  }
}
