// Stand-in for the host platform: only what this project calls.
package com.intellij.util.containers

/** The element as a sequence of one, or an empty sequence when it is null. */
fun <T : Any> sequenceOfNotNull(element: T?): Sequence<T> = if (element == null) emptySequence() else sequenceOf(element)
