// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.client;

/** Which sessions a query is about. */
public enum ClientKind {
  LOCAL, REMOTE, ALL;

  public boolean matches(ClientSession session) {
    return this == ALL || (this == LOCAL) == session.isLocal();
  }
}
