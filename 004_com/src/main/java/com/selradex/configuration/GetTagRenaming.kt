/*
 * Exposes the tagRenaming ThreeState setting as a function that reads its current value.
 */
package com.selradex.configuration

import com.selradex.codeInsight.GoCodeInsightSettings
import com.intellij.util.ThreeState

internal class GetTagRenaming(private val settings: GoCodeInsightSettings) : () -> ThreeState {
  override fun invoke() = settings.tagRenaming
}
