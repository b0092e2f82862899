/*
 * The counterpart of the marking callback: a suspend function of lifetime and marker id, bound to
 * one session, process and value, that asks the session's marker manager to drop that marker.
 */
package com.jetbrains.rdserver.debugger

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.frame.XValue
import com.jetbrains.rd.util.lifetime.Lifetime

// Removes the marker with the given id from the value.
internal class ClientCompositeNodeCreateValueModelClosure1x1x7(
  private val session: ClientProjectSession,
  private val process: XDebugProcess,
  private val xValue: XValue,
) : suspend (Lifetime, Int) -> Unit {
  override suspend fun invoke(lifetime: Lifetime, markId: Int) {
    BackendValueMarkersManager.getInstance(session).unmarkValue(process, xValue, markId)
  }
}
