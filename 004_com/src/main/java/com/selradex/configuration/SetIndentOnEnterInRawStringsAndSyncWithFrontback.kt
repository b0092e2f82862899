/*
 * Routes the Boolean through setIndentOnEnterInRawStringsAndSyncWithFrontback on the settings,
 * rather than through a plain property assignment as the sibling setters do.
 */
package com.selradex.configuration

import com.selradex.codeInsight.GoCodeInsightSettings

internal class SetIndentOnEnterInRawStringsAndSyncWithFrontback(private val settings: GoCodeInsightSettings) : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    settings.setIndentOnEnterInRawStringsAndSyncWithFrontback(value)
  }
}
