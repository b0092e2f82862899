package com.jetbrains.thinclient.lux

import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CopyOnWriteArrayList

/** Sends the frontend's input events to the host's remote UI and tells the listeners about each one sent. */
class LuxEventSynchronizer {
  fun interface LuxEventListener {
    fun eventSent(event: LxEvent)
  }

  private val listeners = CopyOnWriteArrayList<LuxEventListener>()

  fun addListener(lifetime: Lifetime, listener: LuxEventListener) {
    listeners.add(listener)
    lifetime.onTermination { listeners.remove(listener) }
  }

  fun eventSent(event: LxEvent) {
    for (listener in listeners) listener.eventSent(event)
  }
}
