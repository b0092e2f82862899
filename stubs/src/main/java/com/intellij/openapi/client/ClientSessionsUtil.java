// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.client;

import com.intellij.codeWithMe.ClientId;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.project.Project;

import java.util.function.Consumer;

public final class ClientSessionsUtil {
  private ClientSessionsUtil() { }

  /** The session of the client the current code runs for. */
  public static ClientAppSession getCurrentSession(Application application) {
    return ClientSessionsManager.getAppSession(ClientId.getCurrent());
  }

  public static ClientProjectSession getCurrentSession(Project project) {
    return ClientSessionsManager.getProjectSession(project, ClientId.getCurrent());
  }

  /** Runs {@code action} for each application session of that kind. */
  public static void forEachSession(Application application, ClientKind kind, Consumer<ClientAppSession> action) {
    for (ClientAppSession session : ClientSessionsManager.getAppSessions(kind)) action.accept(session);
  }
}
