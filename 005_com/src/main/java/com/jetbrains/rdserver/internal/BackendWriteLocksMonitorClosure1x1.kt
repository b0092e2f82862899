package com.jetbrains.rdserver.internal

import com.intellij.openapi.application.ApplicationListener
import com.intellij.util.ui.update.MergingUpdateQueue
import com.jetbrains.rd.ide.model.WriteLockHolder

/**
 * Collects who takes the write lock: each write action class once, with an id, and the sequence of ids.
 * The collected holders go to the client in one report once the write actions calm down.
 */
internal class BackendWriteLocksMonitorClosure1x1(private val monitor: BackendWriteLocksMonitor) : ApplicationListener {
  val uniqueHoldersMap: MutableMap<String, WriteLockHolder> = LinkedHashMap()
  val holdersSequence: MutableList<Int> = ArrayList()

  private val reportQueue = MergingUpdateQueue("BackendWriteLocksMonitor", 300, true, null, monitor)

  override fun writeActionStarted(action: Any) {
    val actionClass = action.javaClass.name
    synchronized(this) {
      val holder = uniqueHoldersMap.getOrPut(actionClass) { WriteLockHolder(uniqueHoldersMap.size, actionClass) }
      holdersSequence.add(holder.id)
    }
    reportQueue.queue(BackendWriteLocksMonitorWriteActionStartedClosure1x1x1(monitor, this))
  }
}
