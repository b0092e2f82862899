/*
 * Looks up localized strings by key from the messages.GoLessonsBundle resource bundle and fills
 * any params into the pattern.
 */
package com.selradex.training

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey

@NonNls
private const val BUNDLE: String = "messages.GoLessonsBundle"

object GoLessonsBundle : DynamicBundle(BUNDLE) {
  @Nls
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String =
    getMessage(key, *params)
}
