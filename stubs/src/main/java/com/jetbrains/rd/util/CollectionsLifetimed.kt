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

/** Puts [value] under [key], which must not be there yet, and removes it when [lifetime] ends. */
fun <K : Any, V : Any> MutableMap<K, V>.addUnique(lifetime: Lifetime, key: K, value: V) {
  require(!containsKey(key)) { "Key already exists: $key" }
  put(key, value)
  lifetime.onTermination { remove(key) }
}

/** Puts [value] under [key] and removes it when [lifetime] ends (if it is still the value there). */
fun <K : Any, V : Any> MutableMap<K, V>.put(lifetime: Lifetime, key: K, value: V) {
  put(key, value)
  lifetime.onTermination { remove(key, value) }
}
