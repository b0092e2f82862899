/*
 * A suspend callback of lifetime and marker id, bound at construction to one client session, debug
 * process and value, which it hands to the session's marker manager.
 */
package com.jetbrains.rdserver.debugger

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.frame.XValue
import com.jetbrains.rd.util.lifetime.Lifetime

// Marks the value with the given marker id.
internal class ClientCompositeNodeCreateValueModelClosure1x1x6(
  private val session: ClientProjectSession,
  private val process: XDebugProcess,
  private val xValue: XValue,
) : suspend (Lifetime, Int) -> Unit {
  override suspend fun invoke(lifetime: Lifetime, markId: Int) {
    // The manager is looked up from the session on every call.
    BackendValueMarkersManager.getInstance(session).markValue(process, xValue, markId)
  }
}
