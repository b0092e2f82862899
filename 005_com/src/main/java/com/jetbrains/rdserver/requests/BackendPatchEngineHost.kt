package com.jetbrains.rdserver.requests

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.jetbrains.rd.ide.requests.RdPatchEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/** Holds the patch engine that collects the changes pushed to the client of one session. */
class BackendPatchEngineHost(private val session: ClientAppSession) : Disposable {
  /** Where the work of pushing changes for this session runs. */
  val scope: CoroutineScope = CoroutineScope(SupervisorJob())

  val engine: RdPatchEngine = RdPatchEngine()

  override fun dispose() {
    scope.cancel()
  }

  companion object {
    fun getInstance(session: ClientAppSession): BackendPatchEngineHost = session.service<BackendPatchEngineHost>()
  }
}

/** The patch engine of this session. */
fun ClientAppSession.getEngine(): RdPatchEngine = BackendPatchEngineHost.getInstance(this).engine
