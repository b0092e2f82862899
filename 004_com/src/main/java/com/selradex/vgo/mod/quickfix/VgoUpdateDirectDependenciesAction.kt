/*
 * Intention that updates only the direct dependencies listed in a go.mod file. It first runs the
 * same go.mod, module and Vgo-module checks as the update-all action. invoke then walks the PSI to
 * collect require entries that carry a version and are not marked indirect. Their module paths,
 * together with the chosen update type, go to updateDependencies.
 */
package com.selradex.vgo.mod.quickfix

import com.selradex.i18n.GoBundle
import com.selradex.util.GoGetUpdateScope
import com.selradex.util.GoGetUpdateType
import com.selradex.util.GoUtil
import com.selradex.util.updateDependencies
import com.selradex.vgo.mod.psi.VgoFile
import com.selradex.vgo.mod.psi.VgoModuleSpec
import com.selradex.vgo.mod.psi.VgoRequireDirective
import com.selradex.vgo.project.VgoModulesRegistry
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.psi.util.descendants

class VgoUpdateDirectDependenciesAction(updateType: GoGetUpdateType) :
    VgoUpdateDependencyIntention(GoGetUpdateScope.DIRECT, updateType) {
    override fun getFamilyName(): String = GoBundle.message("vgo.intention.dependency-update.direct.message",
        updateType.getOptionMessage())

    override fun getText(): String = familyName

    override fun startInWriteAction(): Boolean = false

    override fun generatePreview(project: Project, editor: Editor, psiFile: PsiFile): IntentionPreviewInfo {
        return IntentionPreviewInfo.EMPTY
    }

    override fun isAvailable(project: Project, editor: Editor?, psiFile: PsiFile?): Boolean =
        psiFile.isGoModFileAndInProject()

    override fun invoke(project: Project, editor: Editor?, psiFile: PsiFile?) {
        if (!psiFile.isGoModFileAndInProject()) return
        val module = GoUtil.module(psiFile) ?: return
        val vgoModule = VgoModulesRegistry.getInstance(project)
            .findVgoModule(module, (psiFile as VgoFile).virtualFile) ?: return

        // The walk enters only the file and require directives, so specs nested under other
        // elements are never visited. Specs without a version or flagged indirect are dropped, and
        // each remaining spec's identifier text is collected. For example, a require block with
        // three versioned specs, one indirect, yields two paths.
        val directDependencies = psiFile.descendants(true) { it is VgoFile || it is VgoRequireDirective }
            .filterIsInstance<VgoModuleSpec>()
            .filterNot { it.moduleVersion == null || it.isIndirect }
            .map { it.identifier.text }.toList()

        // An empty list still reaches updateDependencies; this code does not treat it as a special
        // case.
        updateDependencies(directDependencies, project, vgoModule, updateType)
    }
}
