// Stand-in for the host platform: only what this project calls.
@file:JvmName("OptPropertyValuesKt")
package com.jetbrains.rd.util.reactive

/** The value, or [default] while there is none. */
fun <T : Any> OptProperty<T>.valueOrDefault(default: T): T = valueOrNull ?: default
