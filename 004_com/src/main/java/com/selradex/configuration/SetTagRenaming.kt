/*
 * Exposes writing of the tagRenaming ThreeState setting as a one-argument function that assigns
 * the given value directly.
 */
package com.selradex.configuration

import com.selradex.codeInsight.GoCodeInsightSettings
import com.intellij.util.ThreeState

internal class SetTagRenaming(private val settings: GoCodeInsightSettings) : (ThreeState) -> Unit {
  override fun invoke(value: ThreeState) {
    settings.tagRenaming = value
  }
}
