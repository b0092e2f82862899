package com.jetbrains.thinclient

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE: @NonNls String = "messages.PlatformFrontendSplitBundle"

/** The texts of the thin client (messages/PlatformFrontendSplitBundle.properties). */
object PlatformFrontendSplitBundle {
  private val INSTANCE = DynamicBundle(PlatformFrontendSplitBundle::class.java, BUNDLE)

  @JvmStatic
  fun message(key: @PropertyKey(resourceBundle = BUNDLE) String, vararg params: Any): @Nls String =
    INSTANCE.getMessage(key, *params)
}
