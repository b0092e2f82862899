/*
 * Exposes the isShowDocumentationInParameterPopup Boolean setting as a function that reads its
 * current value.
 */
package com.selradex.configuration

import com.selradex.codeInsight.GoCodeInsightSettings

internal class IsShowDocumentationInParameterPopup(private val settings: GoCodeInsightSettings) : () -> Boolean {
  override fun invoke() = settings.isShowDocumentationInParameterPopup
}
