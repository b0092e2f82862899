// Stand-in for the host platform: only what this project calls.
@file:JvmName("CollectionsLifetimedKt")
package com.jetbrains.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime

/** Adds [value], which must not be there yet, and removes it when [lifetime] ends. */
fun <T> MutableCollection<T>.addUnique(lifetime: Lifetime, value: T) {
  require(!contains(value)) { "Value already exists: $value" }
  add(value)
  lifetime.onTermination { remove(value) }
}
