// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;

import java.util.function.Consumer;

/**
 * An action that creates elements in the selected directory: it asks for what to create (invokeDialog), then
 * creates it (create).
 */
public abstract class CreateElementActionBase extends AnAction {
  protected abstract void invokeDialog(Project project, PsiDirectory directory, Consumer<? super PsiElement[]> elementsConsumer);

  protected abstract PsiElement[] create(String newName, PsiDirectory directory) throws Exception;

  /** Available where the context has a project. */
  protected boolean isAvailable(DataContext dataContext) {
    return CommonDataKeys.PROJECT.getData(dataContext) != null;
  }

  @Override
  public void update(AnActionEvent e) {
    e.getPresentation().setEnabledAndVisible(isAvailable(e.getDataContext()));
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    Project project = e.getProject();
    if (project == null) return;
    PsiDirectory directory = null;
    PsiElement element = e.getData(CommonDataKeys.PSI_ELEMENT);
    if (element instanceof PsiDirectory d) directory = d;
    VirtualFile file = e.getData(CommonDataKeys.VIRTUAL_FILE);
    if (directory == null && file != null) {
      directory = PsiManager.getInstance(project).findDirectory(file.isDirectory() ? file : file.getParent());
    }
    if (directory == null) return;
    invokeDialog(project, directory, elements -> { });
  }
}
