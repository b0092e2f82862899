package com.jetbrains.rdserver.core

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.components.getService
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CopyOnWriteArrayList

/** The application session of a guest: its client id, the protocol it talks over and the lifetime of its connection. */
class RemoteAppSessionImpl(
  private val clientId: ClientId,
  val protocol: IProtocol,
  val lifetime: Lifetime,
) : ClientAppSession, ComponentManagerEx {
  private val projectSessions = CopyOnWriteArrayList<RemoteProjectSessionImpl>()

  override fun getClientId(): ClientId = clientId

  override fun getProjectSessions(): List<ClientProjectSession> = projectSessions.toList()

  /** The guest's per-client service, made on first request. */
  override suspend fun <T : Any> getServiceAsync(keyClass: Class<T>): T = getService(keyClass)

  internal fun addProjectSession(session: RemoteProjectSessionImpl) {
    projectSessions.add(session)
    session.lifetime.onTermination { projectSessions.remove(session) }
  }

  override fun toString(): String = "RemoteAppSession($clientId)"
}
