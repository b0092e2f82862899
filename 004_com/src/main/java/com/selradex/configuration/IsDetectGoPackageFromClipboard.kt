/*
 * Exposes the isDetectGoPackageFromClipboard Boolean setting as a function that reads its current
 * value.
 */
package com.selradex.configuration

import com.selradex.codeInsight.GoCodeInsightSettings

internal class IsDetectGoPackageFromClipboard(private val settings: GoCodeInsightSettings) : () -> Boolean {
  override fun invoke() = settings.isDetectGoPackageFromClipboard
}
