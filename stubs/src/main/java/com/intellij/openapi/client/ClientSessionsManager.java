// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.client;

import com.intellij.codeWithMe.ClientId;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The sessions of the clients. Guests join through the session protocol, which this build does not carry,
 * so the local user's sessions are the only ones.
 */
public final class ClientSessionsManager {
  private static final LocalAppSession LOCAL_APP_SESSION = new LocalAppSession();
  private static final Map<Project, ClientProjectSession> projectSessions = new WeakHashMap<>();

  private ClientSessionsManager() { }

  public static ClientAppSession getAppSession(ClientId clientId) {
    return ClientId.isLocal(clientId) ? LOCAL_APP_SESSION : null;
  }

  public static List<ClientAppSession> getAppSessions(ClientKind kind) {
    return kind.matches(LOCAL_APP_SESSION) ? List.of(LOCAL_APP_SESSION) : List.of();
  }

  public static ClientProjectSession getProjectSession(Project project, ClientId clientId) {
    if (!ClientId.isLocal(clientId)) return null;
    synchronized (projectSessions) {
      return projectSessions.computeIfAbsent(project, LocalProjectSession::new);
    }
  }

  public static List<ClientProjectSession> getProjectSessions(Project project, ClientKind kind) {
    ClientProjectSession local = getProjectSession(project, ClientId.getLocalId());
    return kind.matches(local) ? List.of(local) : List.of();
  }

  private static final class LocalAppSession implements ClientAppSession {
    @Override public ClientId getClientId() { return ClientId.getLocalId(); }

    @Override public List<ClientProjectSession> getProjectSessions() {
      List<ClientProjectSession> result = new ArrayList<>();
      for (Project project : ProjectManager.getInstance().getOpenProjects()) result.add(getProjectSession(project, getClientId()));
      return result;
    }
  }

  private record LocalProjectSession(Project project) implements ClientProjectSession {
    @Override public ClientId getClientId() { return ClientId.getLocalId(); }

    @Override public Project getProject() { return project; }

    @Override public ClientAppSession getAppSession() { return LOCAL_APP_SESSION; }
  }
}
