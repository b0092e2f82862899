// Stand-in for the host platform: only what this project calls.
@file:JvmName("NullizeKt")
package com.intellij.util.text

/** Null for an empty string (or, with [nullizeSpaces], a blank one); the string otherwise. */
fun String?.nullize(nullizeSpaces: Boolean = false): String? =
  if (this == null || (if (nullizeSpaces) isBlank() else isEmpty())) null else this
