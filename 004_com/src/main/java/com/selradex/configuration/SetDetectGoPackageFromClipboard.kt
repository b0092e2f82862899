/*
 * Exposes writing of the isDetectGoPackageFromClipboard Boolean setting as a one-argument function
 * that assigns the value directly.
 */
package com.selradex.configuration

import com.selradex.codeInsight.GoCodeInsightSettings

internal class SetDetectGoPackageFromClipboard(private val settings: GoCodeInsightSettings) : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    settings.isDetectGoPackageFromClipboard = value
  }
}
