package com.jetbrains.rdserver.core

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope

/** A guest's session in one project; it ends with the guest's application session. */
class RemoteProjectSessionImpl(
  private val appSession: RemoteAppSessionImpl,
  private val project: Project,
) : ClientProjectSession {
  val lifetime: Lifetime = appSession.lifetime.createNested()

  init {
    appSession.addProjectSession(this)
  }

  override fun getClientId(): ClientId = appSession.clientId

  override fun getProject(): Project = project

  override fun getAppSession(): ClientAppSession = appSession

  /** Per-client services are created on first use here, so there is nothing to load ahead. */
  suspend fun preloadServices(scope: CoroutineScope) {
  }

  override fun toString(): String = "RemoteProjectSession(${appSession.clientId}, $project)"
}
