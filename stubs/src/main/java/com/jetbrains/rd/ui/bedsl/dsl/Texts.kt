// Stand-in for the host platform: only what this project calls.
@file:JvmName("TextsKt")
package com.jetbrains.rd.ui.bedsl.dsl

/** The text a title string shows: the string itself. */
val String.text: String get() = this
