// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component
import java.util.WeakHashMap

/** The components sent to a client, each with the id the client knows it by, while their lifetimes last. */
class ConverterStorage private constructor() {
  private val ids = HashMap<Component, Int>()
  private val components = HashMap<Int, Component>()
  private var nextId = 1

  fun storeComponent(component: Component, model: Any, lifetime: Lifetime) {
    val id = synchronized(this) {
      val id = nextId++
      ids[component] = id
      components[id] = component
      id
    }
    lifetime.onTermination {
      synchronized(this) {
        components.remove(id)
        if (ids[component] == id) ids.remove(component)
      }
    }
  }

  fun tryGetComponentByDataId(id: Int): Component? = synchronized(this) { components[id] }

  private fun idOf(component: Component): Int? = synchronized(this) { ids[component] }

  companion object {
    private val storages = WeakHashMap<ClientAppSession, ConverterStorage>()

    fun getInstance(session: ClientAppSession): ConverterStorage = synchronized(storages) { storages.getOrPut(session) { ConverterStorage() } }

    /** The id the client knows [component] by, or null when it was not sent to it. */
    fun getComponentId(component: Component?, session: ClientAppSession): Int? = component?.let { getInstance(session).idOf(it) }
  }
}
