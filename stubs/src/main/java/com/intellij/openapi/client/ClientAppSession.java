// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.client;

import java.util.List;

/** The session of one client of the application. */
public interface ClientAppSession extends ClientSession {
  /** The sessions of this client in the open projects. */
  List<ClientProjectSession> getProjectSessions();
}
