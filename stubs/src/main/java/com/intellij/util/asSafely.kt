// Stand-in for the host platform: only what this project calls.
@file:JvmName("AsSafelyKt")
package com.intellij.util

/** The receiver cast to [T], or null when it is not one. */
inline fun <reified T> Any?.asSafely(): T? = this as? T
