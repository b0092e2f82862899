/*
 * Exposes writing of the isShowAutoImportVariantsInAutoPopup Boolean setting as a one-argument
 * function that assigns the value directly.
 */
package com.selradex.configuration

import com.selradex.codeInsight.GoCodeInsightSettings

internal class SetShowAutoImportVariantsInAutoPopup(private val settings: GoCodeInsightSettings) : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    settings.isShowAutoImportVariantsInAutoPopup = value
  }
}
