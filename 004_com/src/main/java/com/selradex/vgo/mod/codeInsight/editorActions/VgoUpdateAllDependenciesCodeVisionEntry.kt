/*
 * A code vision entry that, when clicked, updates every dependency in the module file to its
 * latest version and reports the ALL scope to usage statistics.
 */
package com.selradex.vgo.mod.codeInsight.editorActions

import com.selradex.i18n.GoBundle
import com.selradex.util.GoGetUpdateScope
import com.selradex.util.GoGetUpdateType
import com.selradex.vgo.mod.psi.VgoFile
import com.selradex.vgo.mod.quickfix.VgoUpdateAllDependenciesAction
import com.intellij.codeInsight.intention.IntentionAction

class VgoUpdateAllDependenciesCodeVisionEntry(file: VgoFile) :
    VgoUpdateDependenciesCodeVisionEntry(VgoUpdateAllDependenciesCodeVisionProvider.ID, GoBundle.message("code.vision.update.all.dependencies.name"), file) {
    override val updateScope: GoGetUpdateScope
        get() = GoGetUpdateScope.ALL
    /**
     * This is a getter, so each read builds a new action, and the base entry reads it on every
     * click.
     */
    override val action: IntentionAction
        get() = VgoUpdateAllDependenciesAction(GoGetUpdateType.TO_LATEST)
}
