/*
 * Exposes the isIndentOnEnterInRawStrings Boolean setting as a function that reads its current
 * value.
 */
package com.selradex.configuration

import com.selradex.codeInsight.GoCodeInsightSettings

internal class IsIndentOnEnterInRawStrings(private val settings: GoCodeInsightSettings) : () -> Boolean {
  override fun invoke() = settings.isIndentOnEnterInRawStrings
}
