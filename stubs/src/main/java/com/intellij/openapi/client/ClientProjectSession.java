// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.client;

import com.intellij.openapi.project.Project;

/** The session of one client in a project. */
public interface ClientProjectSession extends ClientSession {
  Project getProject();

  ClientAppSession getAppSession();
}
