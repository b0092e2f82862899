package com.intellij.go.linter

import com.intellij.DynamicBundle
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey

@NonNls
private const val BUNDLE = "messages.GoLinterBundle"

object GoLinterBundle {
  private val bundle = DynamicBundle(GoLinterBundle::class.java, BUNDLE)

  /**
   * Looks up key in messages.GoLinterBundle and fills its placeholders from params, in order.
   */
  @JvmStatic
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = bundle.getMessage(key, *params)
}
