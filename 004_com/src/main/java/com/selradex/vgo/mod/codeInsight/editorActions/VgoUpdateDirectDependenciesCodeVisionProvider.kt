/*
 * The provider for the direct-dependencies lens, which pairs the shared require-block detection
 * with its own entry, id and name.
 */
package com.selradex.vgo.mod.codeInsight.editorActions

import com.selradex.i18n.GoBundle
import com.selradex.vgo.mod.psi.VgoFile

class VgoUpdateDirectDependenciesCodeVisionProvider : VgoUpdateDependenciesCodeVisionProvider() {
    override fun createEntry(file: VgoFile): VgoUpdateDependenciesCodeVisionEntry =
        VgoUpdateDirectDependenciesCodeVisionEntry(file)

    override val id: String
        get() = ID
    override val name: String
        get() = GoBundle.message("code.vision.update.direct.dependencies.name")

    companion object {
        // Also used as the entry id and as the target of the update-all provider's ordering, so
        // renaming it affects both.
        const val ID = "Update direct dependencies"
    }
}
