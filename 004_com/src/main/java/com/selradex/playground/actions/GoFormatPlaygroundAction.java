package com.selradex.playground.actions;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.util.io.HttpRequests;
import com.selradex.actions.GoShareInPlaygroundAction;
import com.selradex.i18n.GoBundle;
import com.selradex.playground.GoPlaygroundRunOption;
import com.selradex.playground.managers.GoPlaygroundEditorManager;
import com.selradex.playground.utils.GoFormDataRequestBuilder;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Formats the playground editor's text on the playground server (gofmt, with imports fixed) and puts the result back.
 */
public class GoFormatPlaygroundAction extends DumbAwareAction {
  private static final Logger LOG = Logger.getInstance(GoFormatPlaygroundAction.class);
  private static final String BOUNDARY = "GoFormatBoundary";
  private static final String PLAYGROUND_FORMAT_PATH = "/_/fmt?backend=";

  private final GoPlaygroundEditorManager myManager;

  public GoFormatPlaygroundAction(@NotNull GoPlaygroundEditorManager manager) {
    super(GoBundle.message("go.playground.actions.format.text"), GoBundle.message("go.playground.actions.format.description"), null);
    myManager = manager;
  }

  @Override
  public @NotNull ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabled(!myManager.isWaitingForResponse());
    e.getPresentation().setVisible(myManager.getRunLocation() == GoPlaygroundRunOption.Playground);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    // Formatting sends the text to the public server too, so it needs the same consent as running.
    if (!GoShareInPlaygroundAction.confirmShare(myManager.getFile().getName())) {
      return;
    }
    final String textToFormat = myManager.getEditorText();
    myManager.waitForResponse();
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      GoFormDataRequestBuilder builder = new GoFormDataRequestBuilder(BOUNDARY);
      builder.addParameter("body", textToFormat);
      builder.addParameter("imports", "true");
      try {
        String responseContent = HttpRequests.post(GoShareInPlaygroundAction.getPlaygroundUrl() + PLAYGROUND_FORMAT_PATH + myManager.getSelectedBackend(),
                                                   "multipart/form-data;boundary=" + BOUNDARY)
          .connect(request -> {
            request.write(builder.toString());
            return request.readString();
          });
        JsonObject response = JsonParser.parseString(responseContent).getAsJsonObject();
        String error = response.get("Error").getAsString();
        ApplicationManager.getApplication().invokeLaterOnWriteThread(() -> {
          if (error.isEmpty()) {
            myManager.receiveNewEditorContent(response.get("Body").getAsString());
          }
          else {
            myManager.receiveErrorMessage(error);
          }
        });
      }
      catch (ProcessCanceledException ex) {
        throw ex;
      }
      catch (RuntimeException ex) {
        LOG.warn(ex.getMessage());
        showError(GoBundle.message("go.format.playground.could.not.format.message"));
      }
      catch (IOException ex) {
        LOG.warn(ex.getMessage());
        showError(String.format("%s. %s", GoBundle.message("go.format.playground.could.not.format.message"),
                                GoBundle.message("go.action.playground.connection.failed")));
      }
    });
  }

  private void showError(String message) {
    ApplicationManager.getApplication().invokeLaterOnWriteThread(() -> myManager.receiveErrorMessage(message));
  }
}
