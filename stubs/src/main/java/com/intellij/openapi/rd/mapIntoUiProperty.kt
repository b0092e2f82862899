// Stand-in for the host platform: only what this project calls.
@file:JvmName("RdUiPropertiesKt")
package com.intellij.openapi.rd

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property

/** A property for the UI that follows this one through [map] while [lifetime] lives. */
fun <T, R> IPropertyView<T>.mapIntoUiProperty(lifetime: Lifetime, map: (T) -> R): IPropertyView<R> {
  val result = Property(map(value))
  change.advise(lifetime) { result.set(map(it)) }
  return result
}
