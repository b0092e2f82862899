// Stand-in for the host platform: only what this project calls.
@file:JvmName("AddIfNotNullKt")
package com.intellij.util.containers

/** Adds the element when it is not null; whether the collection changed. */
fun <T : Any> MutableCollection<T>.addIfNotNull(element: T?): Boolean = element != null && add(element)
