// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.actions;

import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.RefactoringActionHandler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An action that runs a refactoring handler on the element at the caret of an editor, or on chosen elements. */
public abstract class BaseRefactoringAction extends AnAction {
  protected abstract boolean isAvailableInEditorOnly();

  protected abstract boolean isEnabledOnElements(PsiElement @NotNull [] elements);

  protected boolean isAvailableOnElementInEditorAndFile(@NotNull PsiElement element, @NotNull Editor editor, @NotNull PsiFile file,
                                                        @NotNull DataContext context) {
    return true;
  }

  protected boolean isAvailableForLanguage(Language language) {
    return true;
  }

  protected abstract @Nullable RefactoringActionHandler getHandler(@NotNull DataContext dataContext);

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    DataContext context = e.getDataContext();
    RefactoringActionHandler handler = getHandler(context);
    // A missing handler returns silently here, unlike the platform, which shows a cannot-refactor
    // error hint.
    if (project == null || handler == null) return;
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
    if (editor != null && file != null) {
      PsiElement element = file.findElementAt(editor.getCaretModel().getOffset());
      // The platform checks availability when updating the action and does not need an element at
      // the caret; this stub checks here instead.
      if (element != null && isAvailableForLanguage(file.getLanguage()) && isAvailableOnElementInEditorAndFile(element, editor, file, context)) {
        handler.invoke(project, editor, file, context);
      }
    }
    else if (!isAvailableInEditorOnly()) {
      PsiElement element = e.getData(CommonDataKeys.PSI_ELEMENT);
      PsiElement[] elements = element != null ? new PsiElement[]{element} : PsiElement.EMPTY_ARRAY;
      if (isEnabledOnElements(elements)) handler.invoke(project, elements, context);
    }
  }
}
