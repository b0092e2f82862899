/*
 * Sends the playground editor's text to the playground server as a multipart form POST and hands
 * the JSON reply back to the editor manager. Once the user confirms sharing, the text is captured
 * on the calling thread and the manager is marked as waiting. A pooled thread then builds the
 * form, posts it to the server URL plus request path plus selected backend, and parses the answer.
 * Results and errors both reach the manager as runnables queued on the write thread. Subclasses
 * reuse this flow by overriding the request path, form parameters, response handling and failure
 * message.
 */
package com.selradex.playground.actions;

import com.selradex.actions.GoShareInPlaygroundAction;
import com.selradex.i18n.GoBundle;
import com.selradex.playground.GoPlaygroundRunOption;
import com.selradex.playground.managers.GoPlaygroundEditorManager;
import com.selradex.playground.utils.GoFormDataRequestBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.util.io.HttpRequests;
import com.intellij.util.io.RequestBuilder;

import java.io.IOException;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class GoRunPlaygroundAction extends DumbAwareAction {
  private static final Logger LOG = Logger.getInstance(GoRunPlaygroundAction.class);
  /**
   * The same constant separates the parts in the form body and is named in the Content-Type
   * header. The two must match, or the server cannot split the parts.
   */
  private static final String BOUNDARY = "GoRunBoundary";
  /**
   * Ends with the backend query parameter name, and the selected backend string is appended
   * straight after it when the URL is built.
   */
  private static final String PLAYGROUND_COMPILE_PATH = "/_/compile?backend=";

  protected final GoPlaygroundEditorManager myManager;

  public GoRunPlaygroundAction(@NotNull GoPlaygroundEditorManager manager) {
    this(
      manager,
      GoBundle.message("go.playground.actions.run.text"),
      GoBundle.message("go.playground.actions.run.description"),
      AllIcons.Actions.Execute
    );
  }

  /** An action that posts the editor text to another API of the playground server the same way. */
  protected GoRunPlaygroundAction(@NotNull GoPlaygroundEditorManager manager, String text, String description, Icon icon) {
    super(text, description, icon);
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
    // If the user declines the share confirmation for this file's name, the action returns before
    // any state changes.
    if (!GoShareInPlaygroundAction.confirmShare(myManager.getFile().getName())) {
      return;
    }

    // Read before switching threads, so the posted text is what the editor held when the action
    // fired.
    final String textToRun = myManager.getEditorText();
    // Set before the background work starts, so every update method here that checks
    // isWaitingForResponse disables its action while the request is pending.
    myManager.waitForResponse();
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      // Built on the pooled thread from the captured text. Which form fields go in is decided by
      // addParameters, which subclasses may override.
      GoFormDataRequestBuilder builder = new GoFormDataRequestBuilder(BOUNDARY);
      addParameters(builder, textToRun);

      RequestBuilder post = HttpRequests.post(GoShareInPlaygroundAction.getPlaygroundUrl() + getRequestPath() + myManager.getSelectedBackend(),
                                              "multipart/form-data;boundary=" + BOUNDARY);
      try {
        // connect writes the whole form body and reads the reply as one string. A network or HTTP
        // failure comes out as an IOException.
        String responseContent = post.connect(request -> {
          request.write(builder.toString());
          return request.readString();
        });

        // The reply must parse as a JSON object. A parse failure or a non-object throws a
        // RuntimeException, and so does a missing field read in receiveResponse; all of these land
        // in the handler below.
        JsonObject response = JsonParser.parseString(responseContent).getAsJsonObject();
        ApplicationManager.getApplication().invokeLaterOnWriteThread(receiveResponse(response));
      }
      catch (ProcessCanceledException ex) {
        throw ex;
      }
      catch (RuntimeException ex) {
        LOG.warn(ex.getMessage());
        showError(getFailureMessage());
      }
      catch (IOException ex) {
        LOG.warn(ex.getMessage());
        showError(String.format("%s. %s",
                                getFailureMessage(),
                                GoBundle.message("go.action.playground.connection.failed")));
      }
    });
  }

  /**
   * Overriding this targets another server API. The backend string is still appended unchanged
   * after whatever this returns.
   */
  protected @NotNull String getRequestPath() {
    return PLAYGROUND_COMPILE_PATH;
  }

  /**
   * The default form has a single field, body, which holds the editor text.
   */
  protected void addParameters(@NotNull GoFormDataRequestBuilder builder, @NotNull String text) {
    builder.addParameter("body", text);
  }

  /** What the write thread does with the server's answer; its fields are read at once. */
  protected @NotNull Runnable receiveResponse(@NotNull JsonObject response) {
    // A non-empty compile_errors string wins: output is then never read, and the manager gets only
    // the error. Both reads happen on the pooled thread, so a missing field throws before anything
    // is queued.
    String error = response.get("compile_errors").getAsString();
    if (!error.isEmpty()) return () -> myManager.receiveErrorMessage(error);
    String output = response.get("output").getAsString();
    return () -> myManager.receiveRunResult(output);
  }

  protected @NotNull String getFailureMessage() {
    return GoBundle.message("go.run.playground.could.not.run.message");
  }

  /**
   * Errors are queued on the write thread like normal results, so the manager receives both
   * through the same thread.
   */
  private void showError(String message) {
    ApplicationManager.getApplication().invokeLaterOnWriteThread(() -> myManager.receiveErrorMessage(message));
  }
}
