// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.target

import com.intellij.openapi.components.PersistentStateComponent
import javax.swing.Icon

/** A kind of configuration contributed to targets: its id, name, icon, default, and how its state is kept. */
abstract class ContributedTypeBase<C>(val id: String) {
  abstract val displayName: String

  abstract val icon: Icon

  abstract fun createDefaultConfig(): C

  abstract fun createSerializer(config: C): PersistentStateComponent<*>

  open fun duplicateConfig(config: C): C = duplicatePersistentComponent(this, config)

  companion object {
    /** A new default configuration that is given the state of [original]. */
    @JvmStatic
    fun <C> duplicatePersistentComponent(type: ContributedTypeBase<C>, original: C): C {
      val copy = type.createDefaultConfig()
      @Suppress("UNCHECKED_CAST")
      val target = type.createSerializer(copy) as PersistentStateComponent<Any>
      val state = type.createSerializer(original).state
      if (state != null) target.loadState(state)
      return copy
    }
  }
}
