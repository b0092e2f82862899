package com.jetbrains.rdserver.lux.services

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Gives the backend's components shown to guests their ids; when a component goes away,
 * its id is dropped from the caches of the guests' connections.
 */
@Service(Service.Level.APP)
class LuxHostService(private val scope: CoroutineScope) {
  private val nextId = AtomicInteger(1)
  private val components = ConcurrentHashMap<Int, Any>()

  /** Registers [component] for as long as [lifetime] lives; its id. */
  fun register(lifetime: Lifetime, component: Any): Int {
    val id = nextId.getAndIncrement()
    components[id] = component
    lifetime.onTermination {
      components.remove(id)
      scope.launch(block = LuxHostServiceClosure5x1(listOf(id)))
    }
    return id
  }

  fun getComponent(id: Int): Any? = components[id]

  /** The adapter of the window registered as [id], if any. */
  fun getAdapter(id: Int): LuxComponentAdapter? = components[id] as? LuxComponentAdapter

  /** Binds [adapter] to the connection of a guest, when one is connected. */
  fun bindIfPossible(adapter: LuxComponentAdapter) {
    LuxHostConnection.getAllInstances().firstOrNull()?.let(adapter::bindTo)
  }

  /** Whether [component] is registered, that is shown to guests as it is drawn. */
  fun isRegistered(component: Any): Boolean = components.containsValue(component)

  companion object {
    fun getInstance(): LuxHostService = service()

    /** The control flags of the host when it runs under a controller; none here. */
    fun controlFlags(): Any? = null
  }
}
