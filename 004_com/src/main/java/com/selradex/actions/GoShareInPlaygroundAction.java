/*
 * Sends the current Go file's text to a playground server and reports the link as a notification.
 * update shows the action only for a GoFile. actionPerformed asks for confirmation and reads the
 * text on the calling thread, then posts the text on a pooled thread. The server's reply, trimmed,
 * is the snippet id that the link is built from. Subclasses can change the text, the icon and the
 * backend.
 */
package com.selradex.actions;

import com.selradex.GoNotifications;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.intellij.icons.AllIcons;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.psi.PsiFile;
import com.intellij.util.io.HttpRequests;

import java.io.IOException;
import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shares the text of a Go file on the playground server and shows the link to it.
 */
public class GoShareInPlaygroundAction extends DumbAwareAction {
  /** The setting that holds the playground server's address. */
  public static final String PLAYGROUND_URL_REGISTRY_KEY = "go.playground.url";
  /**
   * Used whenever the registry value is the empty string.
   */
  private static final String DEFAULT_PLAYGROUND_URL = "https://go.dev";
  /**
   * Application-wide flag: once it is true, confirmShare returns at once without a dialog, for
   * every file and project.
   */
  private static final String SHARE_CONFIRMED_KEY = "go.playground.share.confirmed";

  public GoShareInPlaygroundAction() {
    this(GoBundle.message("go.playground.actions.share.text"), GoBundle.message("go.playground.actions.share.description"),
         AllIcons.CodeWithMe.CwmShared);
  }

  protected GoShareInPlaygroundAction(@NotNull String text, @NotNull String description, @Nullable Icon icon) {
    super(text, description, icon);
  }

  /** The playground server's address, from the setting, else the public one. */
  public static @NotNull String getPlaygroundUrl() {
    String url = Registry.stringValue(PLAYGROUND_URL_REGISTRY_KEY);
    return url.isEmpty() ? DEFAULT_PLAYGROUND_URL : url;
  }

  /**
   * The playground is a public server: the user is asked before a file's text is sent to it, and a yes is
   * remembered.
   */
  public static boolean confirmShare(@NotNull String fileName) {
    PropertiesComponent properties = PropertiesComponent.getInstance();
    if (properties.getBoolean(SHARE_CONFIRMED_KEY, false)) return true;
    // The dialog has no parent project. Any answer other than YES, including closing the dialog,
    // counts as no and is not stored, so the question comes back next time.
    boolean confirmed = Messages.showYesNoDialog((Project)null, GoBundle.message("go.playground.share.confirmation.message", fileName),
                                                 GoBundle.message("go.playground.share.confirmation.title"), null) == Messages.YES;
    if (confirmed) properties.setValue(SHARE_CONFIRMED_KEY, true);
    return confirmed;
  }

  /** The playground backend to share with; null for the default one. */
  protected @Nullable String getGoBackendVersion() {
    return null;
  }

  @Override
  public @NotNull ActionUpdateThread getActionUpdateThread() {
    // update only reads the PSI file from the event data, so it may run on a background thread.
    return ActionUpdateThread.BGT;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabledAndVisible(e.getData(CommonDataKeys.PSI_FILE) instanceof GoFile);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
    Project project = e.getProject();
    // Confirmation happens here, before any work is handed to a pooled thread, because it shows a
    // modal dialog. A missing file or a no ends the action without a message.
    if (file == null || !confirmShare(file.getName())) return;
    // The text and the backend are read on this thread and captured, so the pooled task needs no
    // PSI access of its own.
    String text = file.getText();
    String backend = getGoBackendVersion();
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      String message;
      NotificationType type = NotificationType.INFORMATION;
      try {
        // The file text is the POST body, and the response body, with surrounding whitespace
        // trimmed, is the snippet id.
        String id = HttpRequests.post(getPlaygroundUrl() + "/_/share", "text/plain").connect(request -> {
          request.write(text);
          return request.readString();
        }).trim();
        // For example, id abc with backend x gives <server>/play/p/abc?v=x. A null or empty
        // backend leaves out the query.
        String link = getPlaygroundUrl() + "/play/p/" + id + (backend == null || backend.isEmpty() ? "" : "?v=" + backend);
        message = GoBundle.message("go.playground.share.done.message", link);
      }
      catch (IOException ex) {
        message = GoBundle.message("go.action.playground.connection.failed");
        type = NotificationType.ERROR;
      }
      // The notification is raised from the pooled thread, for the project captured before the
      // task started, which may be null.
      GoNotifications.getGeneralGroup().createNotification(message, type).notify(project);
    });
  }
}
