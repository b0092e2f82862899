// Stand-in for the host platform: only what this project calls.
@file:JvmName("WithPreviousKt")
package com.intellij.util.containers

/** Each element paired with the one before it (null for the first). */
fun <T> Sequence<T>.withPrevious(): Sequence<Pair<T, T?>> = sequence {
  var previous: T? = null
  for (element in this@withPrevious) {
    yield(element to previous)
    previous = element
  }
}
