/*
 * Shared base for file-watcher tasks that run Go tools. Subclasses build their templates on
 * createDefaultOptions, whose Go environment and working directory are macros expanded when the
 * task runs. During configuration they call installGoToolIfNeeded, which offers a go-get install
 * when the tool's binary is missing from GOPATH.
 */
package com.selradex.watchers.consumers;

import com.selradex.GoFileType;
import com.selradex.i18n.GoBundle;
import com.selradex.macros.GoBinDirsMacro;
import com.selradex.macros.GoPathMacro;
import com.selradex.macros.GoRootMacro;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoGetPackageUtil;
import com.selradex.util.GoUtil;
import com.intellij.execution.configuration.EnvironmentVariablesData;
import com.intellij.ide.macro.ProjectFileDirMacro;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.plugins.watcher.config.BackgroundTaskConsumer;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.openapi.util.Pair.pair;

public abstract class GoToolTaskConsumer extends BackgroundTaskConsumer {

  @Override
  public boolean isAvailable(@NotNull PsiFile context) {
    // Returning false means this check offers the consumer for no file.
    return false;
  }

  @NotNull
  protected static TaskOptions createDefaultOptions() {
    TaskOptions options = new TaskOptions();
    options.setOutput("");
    options.setImmediateSync(false);
    options.setExitCodeBehavior(TaskOptions.ExitCodeBehavior.ERROR);
    options.setFileExtension(GoFileType.INSTANCE.getDefaultExtension());
    Map<String, String> envs = ContainerUtil.newLinkedHashMap(
      pair("GOROOT", "$" + new GoRootMacro().getName() + "$"),
      pair("GOPATH", "$" + new GoPathMacro().getName() + "$"),
      pair("PATH", "$" + new GoBinDirsMacro().getName() + "$")
    );
    // The true flag keeps the parent process environment, so these three entries override only
    // GOROOT, GOPATH and PATH.
    options.setEnvData(EnvironmentVariablesData.create(envs, true));
    options.setRunOnExternalChanges(false);
    options.setWorkingDir("$" + new ProjectFileDirMacro().getName() + "$");
    return options;
  }

  protected void installGoToolIfNeeded(@NotNull Project project, @Nullable PsiFile file,
                                       @NotNull String executableName, @NotNull String packageName) {
    Module module = GoUtil.module(file);
    VirtualFile executable = GoSdkUtil.findExecutableInGoPath(executableName, project, module);
    // A binary that is found but no longer valid counts as missing, and the method goes on to the
    // prompt.
    if (executable != null && executable.isValid()) return;

    PropertiesComponent propertiesComponent = PropertiesComponent.getInstance(project);
    // The key is built per subclass, so each tool is asked about separately; for
    // GoGolangCILintTaskConsumer the key is ask.go.tool.to.install.GoGolangCILintTaskConsumer.
    String alreadyAskedKey = "ask.go.tool.to.install." + getClass().getSimpleName();
    if (propertiesComponent.getBoolean(alreadyAskedKey, false)) return;

    // remember that the user was asked, so the dialog is shown only once
    propertiesComponent.setValue(alreadyAskedKey, true);

    String message = GoBundle.message("go.notification.go.tool.is.missing.text", executableName, packageName);
    int answer = Messages.showYesNoDialog(project, message, GoBundle.message("go.notification.install.go.tool.action.text"),
                                          null);
    // The flag was stored before the dialog, so answering no is final for this project; only yes
    // starts the install for the file's module.
    if (answer == Messages.YES) {
      GoGetPackageUtil.installTool(project, module, null, packageName);
    }
  }
}
