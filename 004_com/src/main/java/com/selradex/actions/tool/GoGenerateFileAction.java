package com.selradex.actions.tool;

import com.selradex.psi.GoFile;
import com.selradex.util.GoCommandLineParameter;
import com.selradex.util.GoExecutor;
import com.selradex.util.GoUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Runs "go generate" on the Go file of the editor (its path as the argument, in its folder); generated files are refreshed after a run that succeeds. */
public final class GoGenerateFileAction extends AnAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabled(e.getProject() != null && goFile(e) != null);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    PsiFile file = goFile(e);
    if (project == null || file == null) return;
    VirtualFile virtualFile = file.getVirtualFile();
    goGenerateExecutor(project, GoUtil.module(file), virtualFile.getParent(), GoCommandLineParameter.path(virtualFile.getPath()))
      .executeWithOutput(result -> {
        if (result.status == GoExecutor.ExecutionResult.Status.SUCCEEDED) VirtualFileManager.getInstance().asyncRefresh();
      });
  }

  /** "go generate" with the arguments, run in the folder. */
  public static @NotNull GoExecutor goGenerateExecutor(@NotNull Project project, @Nullable Module module, @Nullable VirtualFile directory,
                                                       GoCommandLineParameter @NotNull ... parameters) {
    List<String> arguments = new ArrayList<>();
    arguments.add("generate");
    for (GoCommandLineParameter parameter : parameters) arguments.add(parameter.toPresentableString());
    return GoExecutor.in(project, module)
      .withWorkDirectory(directory != null ? directory.getPath() : null)
      .withParameters(arguments)
      .withPresentableName("go generate")
      .showNotifications(true, false);
  }

  /** The Go file of the event, when it is on the local file system. */
  static @Nullable PsiFile goFile(@NotNull AnActionEvent e) {
    PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
    VirtualFile virtualFile = file != null ? file.getVirtualFile() : null;
    return file instanceof GoFile && virtualFile != null && virtualFile.isInLocalFileSystem() ? file : null;
  }
}
