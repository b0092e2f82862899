/*
 * Defines the settings group that holds the dependency-update lenses, with a localized name and
 * description.
 */
package com.selradex.vgo.mod.codeInsight.editorActions

import com.selradex.i18n.GoBundle
import com.intellij.codeInsight.codeVision.settings.CodeVisionGroupSettingProvider

class VgoUpdateDependenciesCodeVisionGroupSettingsProvider : CodeVisionGroupSettingProvider {
    override val groupId: String = GROUP_ID
    override val groupName: String
        get() = GoBundle.message("code.vision.update.dependencies.name")
    override val description: String
        get() = GoBundle.message("code.vision.update.dependencies.description")

    companion object {
        // The base provider returns this as its groupId, so both update lens providers shown here
        // join this group.
        const val GROUP_ID = "vgo.update.dependencies"
    }
}
