/*
 * Shows a warning banner over go.work files when the module's Go SDK is too old for workspace
 * mode. collectNotificationData runs the checks and returns null to show nothing. Otherwise it
 * returns a function that the platform later calls for each editor to build the panel. The builder
 * asserts that it runs on the event dispatch thread, so the panel is created there rather than
 * during collection.
 */
package com.selradex.vgo.mod.workspace;

import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.EditorNotificationProvider;
import com.intellij.util.concurrency.ThreadingAssertions;
import com.intellij.util.concurrency.annotations.RequiresEdt;

import java.util.function.Function;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VgoWorkspaceUnsupportedSDKVersionNotificationProvider implements EditorNotificationProvider {

  @Override
  public @Nullable Function<? super @NotNull FileEditor, ? extends @Nullable JComponent> collectNotificationData(@NotNull Project project,
                                                                                                                 @NotNull VirtualFile file) {
    // Exits early unless the integration is enabled and the file name is exactly go.work; the name
    // comparison is case-sensitive.
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled() || !file.getName().equals("go.work")) {
      return null;
    }
    // The file must belong to a module, because the SDK is looked up per module.
    Module module = GoUtil.module(project, file);
    if (module == null) {
      return null;
    }
    GoSdk sdk = GoSdkService.getInstance(project).getSdk(module);
    // An SDK that reports itself invalid gets no banner, so only a usable SDK that lacks workspace
    // support triggers the warning.
    if (!sdk.isValid()) {
      return null;
    }
    if (!sdk.supportsWorkspaceMode()) {
      // The lambda captures the sdk so the panel text can quote its major version.
      return fileEditor -> createWorkspaceIsUnsupportedPanel(project, fileEditor, sdk);
    }
    return null;
  }

  @RequiresEdt
  private static @NotNull EditorNotificationPanel createWorkspaceIsUnsupportedPanel(@NotNull Project project,
                                                                                    @NotNull FileEditor fileEditor,
                                                                                    @NotNull GoSdk sdk) {
    ThreadingAssertions.assertEventDispatchThread();
    EditorNotificationPanel panel = new EditorNotificationPanel(fileEditor, EditorNotificationPanel.Status.Warning);
    panel.setText(GoBundle.message("go.modules.unsupported.workspace.mode", sdk.getMajorVersion()));
    // The action link runs the runnable returned by GoSdkUtil for configuring the project's SDK.
    panel.createActionLabel(GoBundle.message("go.settings.sdk.detected.notification.configure.go.sdk.action.text"), GoSdkUtil.getConfigureSDKRunnable(project));
    return panel;
  }
}
