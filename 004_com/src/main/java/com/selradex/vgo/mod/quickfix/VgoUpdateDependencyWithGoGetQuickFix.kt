/*
 * Quick fix and bulb intention that moves one dependency to a given version. It calls
 * addDependency with a query built from the current version, with only the version swapped. Both
 * entry points lead to doUpdate with the file: applyFix when run from an inspection, and invoke
 * when run from the bulb. doUpdate acts only on a VgoFile named go.mod that maps to a registered
 * Vgo module, and it runs in that module's root path.
 */
package com.selradex.vgo.mod.quickfix

import com.selradex.i18n.GoBundle
import com.selradex.intentions.GoBulbCustomizerIntentionAction
import com.selradex.util.GoUtil
import com.selradex.util.addDependency
import com.selradex.vgo.mod.inspections.golist.VgoDependencyVersion
import com.selradex.vgo.mod.psi.VgoFile
import com.selradex.vgo.project.VgoModulesRegistry
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

class VgoUpdateDependencyWithGoGetQuickFix(private val currentVersion : VgoDependencyVersion,
                                           private val newVersion: String)
    : LocalQuickFix, GoBulbCustomizerIntentionAction {

    override fun getFamilyName(): String = GoBundle.message("vgo.fix.dependency-update.family-name")

    /**
     * Always offered; files that don't qualify are filtered out later in doUpdate.
     */
    override fun isAvailable(project: Project, editor: Editor?, psiFile: PsiFile?) = true

    override fun getName(): String = GoBundle.message("vgo.fix.dependency-update.single.message",
        currentVersion.importPath, currentVersion.version, newVersion)

    override fun getText(): String = name

    override fun startInWriteAction(): Boolean = false

    /**
     * Returns an empty preview, since this fix makes no PSI edit of its own.
     */
    override fun generatePreview(project: Project, previewDescriptor: ProblemDescriptor) =
        IntentionPreviewInfo.EMPTY

    override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
        val file = descriptor.psiElement.containingFile
        doUpdate(project, file)
    }

    override fun invoke(project: Project, editor: Editor?, psiFile: PsiFile?) = doUpdate(project, psiFile)

    private fun doUpdate(project: Project, file: PsiFile?) {
        if (file !is VgoFile || file.getName() != "go.mod") return

        val module = GoUtil.module(file) ?: return
        val vgoModule = VgoModulesRegistry.getInstance(project).findVgoModule(module, file.virtualFile) ?: return
        // copy keeps importPath and the other fields and replaces only version, so queryString
        // names the target version instead of the current one.
        addDependency(currentVersion.copy(version = newVersion).queryString, project, vgoModule.root.path)
    }
}
