package com.selradex.playground.actions;

import com.selradex.actions.GoShareInPlaygroundAction;
import com.selradex.i18n.GoBundle;
import com.selradex.playground.managers.GoPlaygroundEditorManager;
import com.selradex.playground.ui.GoLoadFileDialog;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.util.io.HttpRequests;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

/**
 * Loads a local file, or the snippet a playground link names, into the playground editor in place of its text.
 */
public class GoLoadToPlaygroundAction extends DumbAwareAction {
  private static final Logger LOG = Logger.getInstance(GoLoadToPlaygroundAction.class);
  private final GoPlaygroundEditorManager myManager;

  public enum GoLoadOption { FILE, URL }

  /** What the load dialog asks for: where to load from, and the file path or the playground link. */
  public static class GoLoadModel {
    public @NotNull GoLoadOption option;
    public @NotNull String filepath;
    public @NotNull String url;

    public GoLoadModel() {
      this(GoLoadOption.FILE, "", "");
    }

    public GoLoadModel(@NotNull GoLoadOption option, @NotNull String filepath, @NotNull String url) {
      this.option = option;
      this.filepath = filepath;
      this.url = url;
    }
  }

  public GoLoadToPlaygroundAction(@NotNull GoPlaygroundEditorManager manager) {
    super(GoBundle.message("go.playground.actions.load.text"), GoBundle.message("go.playground.actions.load.description"), null);
    myManager = manager;
  }

  @Override
  public @NotNull ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabled(!myManager.isWaitingForResponse());
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    GoLoadModel model = new GoLoadModel();
    if (new GoLoadFileDialog(e.getProject(), model).showAndGet()) {
      load(model);
    }
  }

  /**
   * Reads the text on a pooled thread and hands it to the manager on the write thread. A link is read from the
   * playground server the setting names, by the snippet id that ends the link.
   */
  public void load(@NotNull GoLoadModel model) {
    myManager.waitForResponse();
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      try {
        String text = model.option == GoLoadOption.FILE
                      ? Files.readString(Path.of(model.filepath))
                      : HttpRequests.request(snippetUrl(model.url)).readString();
        ApplicationManager.getApplication().invokeLaterOnWriteThread(() -> myManager.receiveNewEditorContent(text));
      }
      catch (IOException ex) {
        LOG.warn(ex.getMessage());
        String message = GoBundle.message("go.load.to.playground.could.not.load.message") + ". " +
                         GoBundle.message("go.action.playground.connection.failed");
        ApplicationManager.getApplication().invokeLaterOnWriteThread(() -> myManager.receiveErrorMessage(message));
      }
    });
  }

  private static @NotNull String snippetUrl(@NotNull String link) {
    int at = link.lastIndexOf("/play/p/");
    String id = at < 0 ? link : link.substring(at + "/play/p/".length());
    return GoShareInPlaygroundAction.getPlaygroundUrl() + "/_/share?id=" + URLEncoder.encode(id, StandardCharsets.UTF_8);
  }
}
