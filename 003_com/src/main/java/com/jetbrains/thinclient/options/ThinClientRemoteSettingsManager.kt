package com.jetbrains.thinclient.options

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.project.Project
import java.util.WeakHashMap
import javax.swing.JComponent

/**
 * The host's settings pages of one session: their components live while the session does, and the components
 * of the pages opened last are kept (per project) so that going back to a page shows it at once.
 */
class ThinClientRemoteSettingsManager private constructor() : Disposable {
  private val caches = WeakHashMap<Project?, FixedSizeFifoDeque<JComponent>>()

  /** The components kept for the project's pages (the application's pages, for null). */
  fun getDirectTransferComponentsCache(project: Project?): FixedSizeFifoDeque<JComponent> =
    synchronized(caches) { caches.getOrPut(project) { FixedSizeFifoDeque(DIRECT_TRANSFER_CACHE_SIZE) } }

  override fun dispose() {
    synchronized(caches) { caches.clear() }
  }

  /** Keeps the [capacity] items put last, newest first; an item pushed out is told through its callback. */
  class FixedSizeFifoDeque<T>(private val capacity: Int) {
    private val items = ArrayDeque<Pair<T, () -> Unit>>()

    @Synchronized
    fun putAsFirst(item: T, onRemoved: () -> Unit) {
      items.removeAll { it.first == item }
      items.addFirst(item to onRemoved)
      val evicted = if (items.size > capacity) items.removeLast() else null
      evicted?.second?.invoke()
    }

    @Synchronized
    fun contains(item: T): Boolean = items.any { it.first == item }

    @Synchronized
    fun remove(item: T): Boolean = items.removeAll { it.first == item }
  }

  companion object {
    private const val DIRECT_TRANSFER_CACHE_SIZE = 5
    private val managers = WeakHashMap<ClientAppSession, ThinClientRemoteSettingsManager>()

    fun getInstance(session: ClientAppSession): ThinClientRemoteSettingsManager = synchronized(managers) {
      managers.getOrPut(session) { ThinClientRemoteSettingsManager() }
    }
  }
}
