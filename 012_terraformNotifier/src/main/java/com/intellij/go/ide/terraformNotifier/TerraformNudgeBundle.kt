/*
 * Looks up the Terraform nudge's texts in the messages.TerraformNudgeBundle resource bundle,
 * filling each key's placeholders from params in order.
 */
package com.intellij.go.ide.terraformNotifier

import com.intellij.DynamicBundle
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey

@NonNls
private const val BUNDLE = "messages.TerraformNudgeBundle"

internal object TerraformNudgeBundle {
  private val bundle = DynamicBundle(TerraformNudgeBundle::class.java, BUNDLE)

  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = bundle.getMessage(key, *params)
}
