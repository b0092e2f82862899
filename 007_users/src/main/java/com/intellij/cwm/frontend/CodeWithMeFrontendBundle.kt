/*
 * Loads the guest-side texts from the messages.CodeWithMeFrontendBundle resource bundle. It also
 * holds one process-wide toggle flag behind static accessors.
 */
package com.intellij.cwm.frontend

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.CodeWithMeFrontendBundle"

/** Texts of the guest side of collaboration, with the guest's toggle. */
object CodeWithMeFrontendBundle : DynamicBundle(BUNDLE) {
  /**
   * Volatile so that a write from one thread is seen by readers on other threads; getToggle and
   * isToggleOn read the same field.
   */
  @Volatile
  private var toggle: Boolean = false

  @JvmStatic
  @Nls
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = getMessage(key, *params)

  @JvmStatic
  fun getToggle(): Boolean = toggle

  @JvmStatic
  fun setToggle(value: Boolean) {
    toggle = value
  }

  @JvmStatic
  fun isToggleOn(): Boolean = toggle
}
