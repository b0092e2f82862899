package com.jetbrains.rdserver.debugger

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.frame.XValue
import java.util.concurrent.ConcurrentHashMap

/** The debugger values a guest has marked in a project, by debug process and marker id. */
class BackendValueMarkersManager(private val session: ClientProjectSession) {
  private val markers = ConcurrentHashMap<XDebugProcess, MutableMap<Int, XValue>>()

  fun markValue(process: XDebugProcess, value: XValue, markId: Int) {
    markers.computeIfAbsent(process) { ConcurrentHashMap() }[markId] = value
  }

  fun unmarkValue(process: XDebugProcess, value: XValue, markId: Int) {
    markers[process]?.remove(markId, value)
  }

  /** The value marked with [markId] in [process], if any. */
  fun getMarkedValue(process: XDebugProcess, markId: Int): XValue? = markers[process]?.get(markId)

  companion object {
    fun getInstance(session: ClientProjectSession): BackendValueMarkersManager = session.service()
  }
}
