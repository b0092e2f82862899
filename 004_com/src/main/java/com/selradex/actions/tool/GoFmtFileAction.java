package com.selradex.actions.tool;

import com.selradex.util.GoCommandLineParameter;
import com.selradex.util.GoExecutor;
import com.selradex.util.GoUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs "go fmt" on the Go file of the editor: its unsaved changes are saved first, and it is reloaded from disk
 * after the run.
 */
public final class GoFmtFileAction extends AnAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabled(e.getProject() != null && GoGenerateFileAction.goFile(e) != null);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    PsiFile file = GoGenerateFileAction.goFile(e);
    if (project == null || file == null) return;
    doSomething(List.of(file.getVirtualFile()), GoUtil.module(file), project, "Go fmt", true, result -> { });
  }

  /**
   * Formats the files, which are in one folder, with "go fmt" run in that folder, and hands the result to
   * {@code onFinish}. Without progress the run ends before this returns, and the result tells whether it succeeded;
   * with progress it runs in the background and true tells only that it started.
   */
  public boolean doSomething(@NotNull List<VirtualFile> files, @Nullable Module module, @NotNull Project project, @NotNull String title,
                             boolean withProgress, @NotNull Consumer<? super GoExecutor.ExecutionResult> onFinish) {
    if (files.isEmpty()) return false;
    FileDocumentManager documents = FileDocumentManager.getInstance();
    List<String> arguments = new ArrayList<>();
    arguments.add("fmt");
    for (VirtualFile file : files) {
      Document document = documents.getCachedDocument(file);
      if (document != null) documents.saveDocument(document);
      arguments.add(GoCommandLineParameter.path(file.getPath()).toPresentableString());
    }
    VirtualFile directory = files.get(0).getParent();
    GoExecutor executor = GoExecutor.in(project, module)
      .withWorkDirectory(directory != null ? directory.getPath() : null)
      .withParameters(arguments)
      .withPresentableName(title)
      .showNotifications(true, false);
    Consumer<GoExecutor.ExecutionResult> finish = result -> {
      for (VirtualFile file : files) file.refresh(false, false);
      onFinish.accept(result);
    };
    if (withProgress) {
      executor.executeWithProgress(finish);
      return true;
    }
    GoExecutor.ExecutionResult result = executor.executeAndGetResult();
    finish.accept(result);
    return result.status == GoExecutor.ExecutionResult.Status.SUCCEEDED;
  }
}
