package com.selradex.actions.tool;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.selradex.i18n.GoBundle;
import com.selradex.util.GoGetPackageUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Installs a Go tool that is not found (go install of its package, into the GOPATH bin); offered by the notification a
 * feature shows when the tool it runs is missing.
 */
public final class GoDownloadableFileAction extends NotificationAction {
  private static final String NOTIFICATION_GROUP = "Go Tools";

  private final Project myProject;
  private final Module myModule;
  private final String myPackagePath;

  public GoDownloadableFileAction(@NotNull Project project, @Nullable Module module, @NotNull String executableName, @NotNull String packagePath) {
    super(GoBundle.message("go.notification.install.go.tool.action.text") + " " + executableName);
    myProject = project;
    myModule = module;
    myPackagePath = packagePath;
  }

  @Override
  public void actionPerformed(AnActionEvent e, Notification notification) {
    if (notification != null) notification.expire();
    // go install needs a version outside a module; the latest one is taken when none is given
    GoGetPackageUtil.installTool(myProject, myModule, null, myPackagePath.contains("@") ? myPackagePath : myPackagePath + "@latest");
  }

  /** A warning titled by the feature that the tool is missing, with the action that installs it. */
  public static void showDownloadToolNotification(@NotNull Project project, @Nullable Module module, @NotNull String title,
                                                  @NotNull String executableName, @NotNull String packagePath) {
    new Notification(NOTIFICATION_GROUP, title, GoBundle.message("go.notification.go.tool.is.missing.text", executableName, packagePath),
                     NotificationType.WARNING)
      .addAction(new GoDownloadableFileAction(project, module, executableName, packagePath))
      .notify(project);
  }
}
