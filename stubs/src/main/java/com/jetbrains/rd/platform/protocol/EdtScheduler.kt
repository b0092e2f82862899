// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.protocol

import com.jetbrains.rd.util.reactive.IScheduler
import java.awt.EventQueue

/** Runs the protocol's actions on the event dispatch thread. */
object EdtScheduler : IScheduler {
  override fun queue(action: () -> Unit) = EventQueue.invokeLater(action)

  override val isActive: Boolean get() = EventQueue.isDispatchThread()
}
