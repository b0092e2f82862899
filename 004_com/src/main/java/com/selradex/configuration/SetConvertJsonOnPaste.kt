/*
 * Exposes writing of the convertJsonOnPaste ThreeState setting as a one-argument function that
 * assigns the given value directly.
 */
package com.selradex.configuration

import com.selradex.codeInsight.GoCodeInsightSettings
import com.intellij.util.ThreeState

internal class SetConvertJsonOnPaste(private val settings: GoCodeInsightSettings) : (ThreeState) -> Unit {
  override fun invoke(value: ThreeState) {
    settings.convertJsonOnPaste = value
  }
}
