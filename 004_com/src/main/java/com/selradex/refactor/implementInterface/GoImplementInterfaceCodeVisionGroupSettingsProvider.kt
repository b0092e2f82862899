/*
 * Registers the settings group for the implement-interface code vision with its localized name and
 * description; GROUP_ID is the key the provider returns as its group.
 */
package com.selradex.refactor.implementInterface

import com.selradex.i18n.GoBundle
import com.intellij.codeInsight.codeVision.settings.CodeVisionGroupSettingProvider

class GoImplementInterfaceCodeVisionGroupSettingsProvider : CodeVisionGroupSettingProvider {
  override val groupId: String get() = GROUP_ID
  override val groupName get() = GoBundle.message("code.vision.implement.interface.name")
  override val description: String get() = GoBundle.message("code.vision.implement.interface.description")

  companion object {
    const val GROUP_ID: String = "go.implement.interface"
  }
}
