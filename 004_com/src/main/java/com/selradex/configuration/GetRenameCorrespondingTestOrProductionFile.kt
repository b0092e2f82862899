/*
 * Exposes the renameCorrespondingTestOrProductionFile ThreeState setting as a no-argument function
 * that reads its current value.
 */
package com.selradex.configuration

import com.selradex.codeInsight.GoCodeInsightSettings
import com.intellij.util.ThreeState

internal class GetRenameCorrespondingTestOrProductionFile(private val settings: GoCodeInsightSettings) : () -> ThreeState {
  override fun invoke() = settings.renameCorrespondingTestOrProductionFile
}
