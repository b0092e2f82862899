// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor;

import com.intellij.codeWithMe.ClientId;

/** The editors of each client. Here every editor is the local user's: guests' editors come over the session protocol, which this build does not carry. */
public final class ClientEditorManager {
  private ClientEditorManager() { }

  public static ClientId getClientId(Editor editor) {
    return ClientId.getLocalId();
  }
}
