/*
 * Exposes writing of the isAskConfirmationForShareInPlayground Boolean setting as a one-argument
 * function that assigns the value directly.
 */
package com.selradex.configuration

import com.selradex.codeInsight.GoCodeInsightSettings

internal class SetAskConfirmationForShareInPlayground(private val settings: GoCodeInsightSettings) : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    settings.isAskConfirmationForShareInPlayground = value
  }
}
