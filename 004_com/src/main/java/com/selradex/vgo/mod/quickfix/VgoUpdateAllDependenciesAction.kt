/*
 * Intention that updates every dependency of a go.mod module using the update type chosen at
 * construction. Both isAvailable and invoke require a go.mod file that belongs to the project.
 * invoke then resolves the IDE module and the Vgo module registered for this file, and hands that
 * module to updateAllDependencies.
 */
package com.selradex.vgo.mod.quickfix

import com.selradex.i18n.GoBundle
import com.selradex.util.GoGetUpdateScope
import com.selradex.util.GoGetUpdateType
import com.selradex.util.GoUtil
import com.selradex.util.updateAllDependencies
import com.selradex.vgo.mod.psi.VgoFile
import com.selradex.vgo.project.VgoModulesRegistry
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

class VgoUpdateAllDependenciesAction(updateType: GoGetUpdateType) :
    VgoUpdateDependencyIntention(GoGetUpdateScope.ALL, updateType) {
    override fun getFamilyName(): String = GoBundle.message("vgo.intention.dependency-update.all.message",
        updateType.getOptionMessage())

    override fun getText(): String = familyName

    /**
     * No write action is opened, because this code does not edit the file itself.
     */
    override fun startInWriteAction(): Boolean = false

    override fun generatePreview(project: Project, editor: Editor, psiFile: PsiFile): IntentionPreviewInfo {
        return IntentionPreviewInfo.EMPTY
    }

    override fun isAvailable(project: Project, editor: Editor?, psiFile: PsiFile?): Boolean =
        psiFile.isGoModFileAndInProject()

    override fun invoke(project: Project, editor: Editor?, psiFile: PsiFile?) {
        if (!psiFile.isGoModFileAndInProject()) return
        val module = GoUtil.module(psiFile) ?: return
        // The cast depends on the check at the top only passing for a VgoFile. If no Vgo module is
        // registered for the file, the call ends quietly.
        val vgoModule = VgoModulesRegistry.getInstance(project)
            .findVgoModule(module, (psiFile as VgoFile).virtualFile) ?: return

        updateAllDependencies(project, vgoModule, updateType)
    }

}
