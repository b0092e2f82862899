/*
 * The provider for the update-all lens: the shared base finds the require block, and this subclass
 * supplies the entry, the display name and where the lens sits.
 */
package com.selradex.vgo.mod.codeInsight.editorActions

import com.selradex.i18n.GoBundle
import com.selradex.vgo.mod.psi.VgoFile
import com.intellij.codeInsight.codeVision.CodeVisionRelativeOrdering

class VgoUpdateAllDependenciesCodeVisionProvider : VgoUpdateDependenciesCodeVisionProvider() {
    override fun createEntry(file: VgoFile): VgoUpdateDependenciesCodeVisionEntry =
        VgoUpdateAllDependenciesCodeVisionEntry(file)

    override val id: String = ID

    override val name: String
        get() = GoBundle.message("code.vision.update.all.dependencies.name")

    /**
     * Asks the platform to place this lens before the direct-dependencies lens when both appear on
     * the same require block.
     */
    override val relativeOrderings: List<CodeVisionRelativeOrdering>
        get() = listOf(CodeVisionRelativeOrdering.CodeVisionRelativeOrderingBefore(VgoUpdateDirectDependenciesCodeVisionProvider.ID))

    companion object {
        // The entry also uses this as its id, so renaming it changes the provider and its entries
        // together.
        const val ID = "Update all dependencies"
    }
}
