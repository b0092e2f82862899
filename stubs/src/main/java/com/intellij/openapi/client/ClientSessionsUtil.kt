// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.Application
import com.intellij.openapi.project.Project
import java.util.function.Consumer

object ClientSessionsUtil {
  /** The session of the client the current code runs for. */
  @JvmStatic
  fun getCurrentSession(application: Application): ClientAppSession = ClientSessionsManager.getAppSession(ClientId.current)

  @JvmStatic
  fun getCurrentSession(project: Project): ClientProjectSession? = ClientSessionsManager.getProjectSession(project, ClientId.current)

  /** Runs [action] for each application session of that kind. */
  @JvmStatic
  fun forEachSession(application: Application, kind: ClientKind, action: Consumer<ClientAppSession>) {
    for (session in ClientSessionsManager.getAppSessions(kind)) action.accept(session)
  }

  /** Runs [action] for each application session of that kind, one after another. */
  suspend fun forEachSessionSuspending(application: Application, kind: ClientKind, action: suspend (ClientAppSession) -> Unit) {
    for (session in ClientSessionsManager.getAppSessions(kind)) action(session)
  }
}
