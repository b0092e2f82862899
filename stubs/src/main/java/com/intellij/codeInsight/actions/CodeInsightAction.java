// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.actions;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

/** An editor action whose work is a handler run on the editor's file; enabled where the file is valid for it. */
public abstract class CodeInsightAction extends AnAction {
  protected CodeInsightAction() { }

  protected abstract @NotNull CodeInsightActionHandler getHandler();

  protected boolean isValidForFile(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    return true;
  }

  @Override
  public void update(AnActionEvent e) {
    Project project = e.getProject();
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    PsiFile file = project == null || editor == null ? null : PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
    e.getPresentation().setEnabledAndVisible(file != null && isValidForFile(project, editor, file));
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    Project project = e.getProject();
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    if (project == null || editor == null) return;
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
    if (file == null) return;
    CodeInsightActionHandler handler = getHandler();
    // Unlike the platform, it does not first check through FileModificationService that the file
    // may be written, and it runs the handler outside any command.
    if (handler.startInWriteAction()) {
      WriteCommandAction.runWriteCommandAction(project, () -> handler.invoke(project, editor, file));
    }
    else {
      handler.invoke(project, editor, file);
    }
  }
}
