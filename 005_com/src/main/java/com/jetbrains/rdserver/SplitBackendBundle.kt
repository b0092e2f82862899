/*
 * message finds key in the messages.SplitBackendBundle resource bundle and fills in params.
 */
package com.jetbrains.rdserver

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.SplitBackendBundle"

/** Texts of the split backend. */
object SplitBackendBundle : DynamicBundle(BUNDLE) {
  @JvmStatic
  @Nls
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = getMessage(key, *params)
}
