/*
 * Exposes writing of the renamePackageOnDirectoryRenaming ThreeState setting as a one-argument
 * function that assigns the given value directly to it.
 */
package com.selradex.configuration

import com.selradex.codeInsight.GoCodeInsightSettings
import com.intellij.util.ThreeState

internal class SetRenamePackageOnDirectoryRenaming(private val settings: GoCodeInsightSettings) : (ThreeState) -> Unit {
  override fun invoke(value: ThreeState) {
    settings.renamePackageOnDirectoryRenaming = value
  }
}
