/*
 * Exposes the isShowAutoImportVariantsInAutoPopup Boolean setting as a function that reads its
 * current value.
 */
package com.selradex.configuration

import com.selradex.codeInsight.GoCodeInsightSettings

internal class IsShowAutoImportVariantsInAutoPopup(private val settings: GoCodeInsightSettings) : () -> Boolean {
  override fun invoke() = settings.isShowAutoImportVariantsInAutoPopup
}
