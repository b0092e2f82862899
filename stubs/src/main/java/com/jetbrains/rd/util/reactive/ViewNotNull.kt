// Stand-in for the host platform: only what this project calls.
@file:JvmName("ViewNotNullKt")
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive

/**
 * Calls [handler] for the value now and for each later value that is not null, with a lifetime that ends when the
 * value changes again or [lifetime] ends.
 */
fun <T : Any> IPropertyView<T?>.viewNotNull(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) {
  var current: LifetimeDefinition? = null
  fun show(v: T?) {
    current?.terminate()
    current = null
    if (v != null && lifetime.isAlive) {
      val nested = lifetime.createNested()
      current = nested
      handler(nested, v)
    }
  }
  show(value)
  change.advise(lifetime) { show(it) }
}
