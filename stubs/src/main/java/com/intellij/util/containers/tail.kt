// Stand-in for the host platform: only what this project calls.
@file:JvmName("TailKt")
package com.intellij.util.containers

/** All but the first element; the list must not be empty. */
fun <T> List<T>.tail(): List<T> {
  require(isNotEmpty()) { "tail of an empty list" }
  return subList(1, size)
}

/** All but the first element, or an empty list for an empty list. */
fun <T> List<T>.tailOrEmpty(): List<T> = if (isEmpty()) emptyList() else subList(1, size)
