/*
 * Resolves localized strings by key from the messages.GoTerminalBundle resource bundle and fills
 * their placeholders with the given parameters.
 */
package com.selradex.terminal

import com.intellij.DynamicBundle
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey

@NonNls
private const val BUNDLE = "messages.GoTerminalBundle"

internal object GoTerminalBundle {
  private val bundle = DynamicBundle(GoTerminalBundle::class.java, BUNDLE)

  /**
   * The key must exist in the bundle named by BUNDLE; params are substituted into the message's
   * placeholders in order.
   */
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = bundle.getMessage(key, *params)
}
