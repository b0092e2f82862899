/*
 * The toolbar version of the share-in-playground action for one playground editor. It keeps the
 * parent's sharing behaviour, but is disabled while the editor manager awaits a response and
 * shares against the backend selected in that editor.
 */
package com.selradex.playground.actions;

import com.selradex.actions.GoShareInPlaygroundAction;
import com.selradex.i18n.GoBundle;
import com.selradex.playground.managers.GoPlaygroundEditorManager;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoShareInPlaygroundToolbarAction extends GoShareInPlaygroundAction {
  private final GoPlaygroundEditorManager myManager;

  public GoShareInPlaygroundToolbarAction(GoPlaygroundEditorManager manager) {
    super(
      GoBundle.message("go.playground.actions.share.text"),
      GoBundle.message("go.playground.actions.share.description"),
      AllIcons.CodeWithMe.CwmShared
    );
    myManager = manager;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    // Unlike the run actions, this action's visibility is not tied to the run location.
    e.getPresentation().setEnabled(!myManager.isWaitingForResponse());
  }

  @Override
  protected @Nullable String getGoBackendVersion() {
    return myManager.getSelectedBackend();
  }
}
