/*
 * A code vision entry that updates only the module's direct dependencies to their latest versions,
 * and shares its click handling with the base entry.
 */
package com.selradex.vgo.mod.codeInsight.editorActions

import com.selradex.i18n.GoBundle
import com.selradex.util.GoGetUpdateScope
import com.selradex.util.GoGetUpdateType
import com.selradex.vgo.mod.psi.VgoFile
import com.selradex.vgo.mod.quickfix.VgoUpdateDirectDependenciesAction
import com.intellij.codeInsight.intention.IntentionAction

class VgoUpdateDirectDependenciesCodeVisionEntry(file: VgoFile) :
    VgoUpdateDependenciesCodeVisionEntry(VgoUpdateDirectDependenciesCodeVisionProvider.ID, GoBundle.message("code.vision.update.direct.dependencies.name"), file) {
    /**
     * Reported to usage statistics as the scope of the click, which tells this lens apart from the
     * update-all lens.
     */
    override val updateScope: GoGetUpdateScope
        get() = GoGetUpdateScope.DIRECT
    /**
     * Built fresh on each read, and TO_LATEST matches the "latest" target that the base entry
     * logs.
     */
    override val action: IntentionAction
        get() = VgoUpdateDirectDependenciesAction(GoGetUpdateType.TO_LATEST)
}
