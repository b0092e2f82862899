// Stand-in for the host platform: only what this project calls.
@file:JvmName("HeadTailKt")
package com.intellij.util.containers

/** The first element and the rest; the list must not be empty. */
fun <T> List<T>.headTail(): Pair<T, List<T>> = first() to subList(1, size)

/** The first element and the rest, or null for an empty list. */
fun <T> List<T>.headTailOrNull(): Pair<T, List<T>>? = if (isEmpty()) null else headTail()
