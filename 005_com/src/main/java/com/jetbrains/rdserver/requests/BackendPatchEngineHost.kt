package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.jetbrains.rd.ide.requests.RdPatchEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/** Holds the patch engine that collects the changes pushed to the client of one session. */
class BackendPatchEngineHost(private val session: ClientAppSession) {
  /** Where the work of pushing changes for this session runs. */
  val scope: CoroutineScope = CoroutineScope(SupervisorJob())

  val engine: RdPatchEngine = RdPatchEngine()

  companion object {
    fun getInstance(session: ClientAppSession): BackendPatchEngineHost = session.service<BackendPatchEngineHost>()
  }
}

/** The patch engine of this session. */
fun ClientAppSession.getEngine(): RdPatchEngine = BackendPatchEngineHost.getInstance(this).engine
