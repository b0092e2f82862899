/*
 * Reuses the run action's request flow, but points it at the playground's format path and adds an
 * imports flag so the server also fixes imports. The JSON reply becomes a task for the editor
 * manager: a non-empty Error string is shown as an error, and otherwise Body replaces the editor
 * text.
 */
package com.selradex.playground.actions;

import com.google.gson.JsonObject;
import com.selradex.i18n.GoBundle;
import com.selradex.playground.managers.GoPlaygroundEditorManager;
import com.selradex.playground.utils.GoFormDataRequestBuilder;

import org.jetbrains.annotations.NotNull;

/**
 * Formats the playground editor's text on the playground server (gofmt, with imports fixed) and puts the result back.
 */
public class GoFormatPlaygroundAction extends GoRunPlaygroundAction {
  private static final String PLAYGROUND_FORMAT_PATH = "/_/fmt?backend=";

  public GoFormatPlaygroundAction(@NotNull GoPlaygroundEditorManager manager) {
    super(manager, GoBundle.message("go.playground.actions.format.text"), GoBundle.message("go.playground.actions.format.description"), null);
  }

  @Override
  protected @NotNull String getRequestPath() {
    return PLAYGROUND_FORMAT_PATH;
  }

  @Override
  protected void addParameters(@NotNull GoFormDataRequestBuilder builder, @NotNull String text) {
    super.addParameters(builder, text);
    builder.addParameter("imports", "true");
  }

  @Override
  protected @NotNull Runnable receiveResponse(@NotNull JsonObject response) {
    // An empty Error string is the success case; any other text goes to the manager as the
    // message, and Body is then never read.
    String error = response.get("Error").getAsString();
    if (!error.isEmpty()) return () -> myManager.receiveErrorMessage(error);
    String body = response.get("Body").getAsString();
    return () -> myManager.receiveNewEditorContent(body);
  }

  @Override
  protected @NotNull String getFailureMessage() {
    return GoBundle.message("go.format.playground.could.not.format.message");
  }
}
