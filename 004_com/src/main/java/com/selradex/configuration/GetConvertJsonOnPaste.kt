/*
 * Exposes the convertJsonOnPaste ThreeState setting as a function that reads its current value.
 */
package com.selradex.configuration

import com.selradex.codeInsight.GoCodeInsightSettings
import com.intellij.util.ThreeState

internal class GetConvertJsonOnPaste(private val settings: GoCodeInsightSettings) : () -> ThreeState {
  override fun invoke() = settings.convertJsonOnPaste
}
