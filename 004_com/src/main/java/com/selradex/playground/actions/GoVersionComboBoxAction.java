/*
 * Shows the playground's selected Go version as a labeled combo box and lets the user pick
 * another. update reads the shared GoPlaygroundEditorManager to set the box's visibility,
 * enablement and text. The popup is built from the manager's current version list, with one
 * SelectVersionAction per name. Choosing an entry stores it in the manager and restarts the
 * project's code analysis.
 */
package com.selradex.playground.actions;

import com.selradex.i18n.GoBundle;
import com.selradex.playground.GoPlaygroundRunOption;
import com.selradex.playground.managers.GoPlaygroundEditorManager;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.vcs.changes.committed.LabeledComboBoxAction;
import com.intellij.util.containers.ContainerUtil;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class GoVersionComboBoxAction extends LabeledComboBoxAction implements DumbAware {
  private final GoPlaygroundEditorManager myManager;

  public GoVersionComboBoxAction(@NotNull GoPlaygroundEditorManager manager) {
    super(GoBundle.message("go.playground.actions.go.version.label"));
    myManager = manager;
  }

  @Override
  public @NotNull ActionUpdateThread getActionUpdateThread() {
    // Update runs on a background thread and only calls the manager's getters.
    return ActionUpdateThread.BGT;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    String selectedVersion = myManager.getSelectedVersion();
    // The box stays hidden until setVersions has supplied a selection. It is disabled when running
    // on the local SDK or while a server response is awaited.
    e.getPresentation().setVisible(selectedVersion != null);
    e.getPresentation()
      .setEnabled(myManager.getRunLocation() == GoPlaygroundRunOption.Playground && !myManager.isWaitingForResponse());
    if (selectedVersion != null) {
      e.getPresentation().setText(selectedVersion);
    }
  }

  @Override
  protected @NotNull DefaultActionGroup createPopupActionGroup(@NotNull JComponent button, @NotNull DataContext context) {
    DefaultActionGroup actionGroup = new DefaultActionGroup();
    actionGroup.addAll(ContainerUtil.map(myManager.getVersions(), SelectVersionAction::new));
    return actionGroup;
  }

  private class SelectVersionAction extends DumbAwareAction {
    private final @NlsSafe String versionName;

    SelectVersionAction(@NlsSafe @NotNull String versionName) {
      // The action text is the version name itself. The description joins a bundle prefix and the
      // name with a space.
      super(versionName, GoBundle.message("go.playground.actions.go.version.description.prefix") + " " + versionName, null);
      this.versionName = versionName;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      Project project = e.getProject();
      // Without a project nothing happens, not even the selection change.
      if (project != null) {
        myManager.selectVersion(versionName);
        // Restarts the project's code analysis after the version change.
        DaemonCodeAnalyzer.getInstance(project).restart(this);
      }
    }
  }
}
