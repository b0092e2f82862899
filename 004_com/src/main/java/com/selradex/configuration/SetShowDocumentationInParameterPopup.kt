/*
 * Exposes writing of the isShowDocumentationInParameterPopup Boolean setting as a one-argument
 * function that assigns the value directly.
 */
package com.selradex.configuration

import com.selradex.codeInsight.GoCodeInsightSettings

internal class SetShowDocumentationInParameterPopup(private val settings: GoCodeInsightSettings) : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    settings.isShowDocumentationInParameterPopup = value
  }
}
