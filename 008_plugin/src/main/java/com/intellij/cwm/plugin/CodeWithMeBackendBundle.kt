/*
 * Serves the host-side texts from messages.CodeWithMeBackendBundle, filling each key's
 * placeholders with the given params.
 */
package com.intellij.cwm.plugin

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.CodeWithMeBackendBundle"

/** Texts of the host side of collaboration. */
object CodeWithMeBackendBundle : DynamicBundle(BUNDLE) {
  /**
   * The PropertyKey annotation ties key to this bundle so keys can be checked against it.
   */
  @JvmStatic
  @Nls
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = getMessage(key, *params)
}
