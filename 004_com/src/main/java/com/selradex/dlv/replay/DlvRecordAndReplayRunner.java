/*
 * Runs buildable Go configurations under the record-and-debug executor on Linux, reusing
 * GoBuildingRunner's build step. Its starter is a debug starter, and after its building state is
 * patched a process listener is added to it. When stderr reports "could not launch process:
 * backend unavailable", the listener shows an error dialog from the UI thread with the bundle
 * message for that case.
 */
package com.selradex.dlv.replay;

import com.selradex.GoOsManager;
import com.selradex.execution.GoBuildingRunConfiguration;
import com.selradex.execution.GoBuildingRunner;
import com.selradex.execution.GoRunningState;
import com.selradex.i18n.GoBundle;
import com.selradex.util.GoHistoryProcessListener;
import com.intellij.CommonBundle;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.WrappingRunConfiguration;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Key;

import java.util.function.Supplier;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DlvRecordAndReplayRunner extends GoBuildingRunner {
  @NonNls private static final String ID = "GoRecordAndReplayRunner";

  @Override
  public @NotNull String getRunnerId() {
    return ID;
  }

  @Override
  public boolean canRun(@NotNull String executorId, @NotNull RunProfile profile) {
    // Unwrap first so the type and buildability checks below see the real configuration; otherwise
    // a wrapped Go configuration fails the instanceof test.
    if (profile instanceof WrappingRunConfiguration) {
      profile = ((WrappingRunConfiguration<?>)profile).getPeer();
    }
    // All four conditions must hold; for example, a buildable Go configuration started with this
    // executor on a non-Linux host is rejected by the OS check.
    return DlvRecordAndDebugExecutor.EXECUTOR_ID.equals(executorId) &&
           GoOsManager.isLinux() &&
           profile instanceof GoBuildingRunConfiguration &&
           ((GoBuildingRunConfiguration<?>)profile).isBuildable();
  }

  @Override
  protected @NotNull GoStarter createStarter(@NotNull GoRunningState<?> state,
                                             @NotNull GoHistoryProcessListener historyProcessListener,
                                             @NotNull Supplier<@Nullable String> outputFilePath,
                                             int compilationExitCode) {
    // The output path supplier, history listener and compilation exit code go to the base debug
    // starter unchanged; only the building-state patch is extended.
    return new GoDebugStarter(outputFilePath, historyProcessListener, compilationExitCode) {
      @Override
      protected void patchBuildingState(@NotNull GoRunningState<?> state) {
        // The base patching runs first, so the listener is added on top of whatever the default
        // debug setup configures.
        super.patchBuildingState(state);
        state.addProcessListener(new ProcessListener() {
          @Override
          public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
            String text = event.getText();
            // Only stderr is checked, and only for this exact substring; the same text on stdout
            // or with different wording shows no dialog.
            if (outputType == ProcessOutputTypes.STDERR && text.contains("could not launch process: backend unavailable")) {
              // The dialog is deferred with invokeLater because Swing dialogs must run on the
              // event dispatch thread, not in the output callback.
              ApplicationManager.getApplication().invokeLater(() -> {
                Project project = state.getConfiguration().getProject();
                String message = GoBundle.message("go.debugger.record.and.debug.cannot.find.rr.message");
                Messages.showErrorDialog(project, message, CommonBundle.getErrorTitle());
              });
            }
          }
        });
      }
    };
  }
}
