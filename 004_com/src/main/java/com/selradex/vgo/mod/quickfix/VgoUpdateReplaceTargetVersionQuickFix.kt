/*
 * Quick fix on a module-version element that rewrites it to a new version and then syncs
 * dependencies. invoke replaces the element inside a write action it opens itself. It then finds
 * the module or workspace for the file and runs VgoSyncDependencyFix with the SYNC action.
 * generatePreview repeats the replacement on a copy of the file and shows the before and after
 * text as a diff, so the real file stays unchanged.
 */
package com.selradex.vgo.mod.quickfix

import com.selradex.GoFileType
import com.selradex.i18n.GoBundle
import com.selradex.util.GoUtil
import com.selradex.vgo.mod.inspections.golist.VgoDependencyVersion
import com.selradex.vgo.mod.psi.impl.VgoElementFactory
import com.selradex.vgo.project.VgoModulesRegistry
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.codeInspection.LocalQuickFixOnPsiElement
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.application.WriteAction
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil

class VgoUpdateReplaceTargetVersionQuickFix(moduleVersion: PsiElement,
                                            private val currentVersion : VgoDependencyVersion,
                                            private val newVersion: String)
    : LocalQuickFixOnPsiElement(moduleVersion) {
    override fun getFamilyName() = GoBundle.message("vgo.fix.dependency-update.family-name")

    override fun getText(): String = GoBundle.message("vgo.fix.dependency-update.single.message",
        currentVersion.importPath, currentVersion.version, newVersion)

    /**
     * Returns false because invoke wraps only the PSI replacement in its own write action, which
     * leaves the sync call outside it.
     */
    override fun startInWriteAction(): Boolean = false

    override fun invoke(project: Project, psiFile: PsiFile, startElement: PsiElement, endElement: PsiElement) {
        // The element may have been invalidated since the fix was offered, and replacing it in
        // that state would fail.
        if (!startElement.isValid) return

        val module = GoUtil.module(psiFile) ?: return
        val newVersionIdentifier = VgoElementFactory.createIdentifier(project, newVersion)
        WriteAction.run<Throwable> { startElement.replace(newVersionIdentifier) }

        // If no module or workspace is found, the version edit remains but no sync runs.
        val moduleOrWorkspace =
            VgoModulesRegistry.getInstance(project)
                .findVgoModuleOrWorkspace(module, psiFile.virtualFile) ?: return
        VgoSyncDependencyFix.applyFix(project, module, moduleOrWorkspace,
            GoBundle.message("go.settings.modules.sync.dependencies.fix.family.name"),
            VgoSyncDependencyFix.Action.SYNC)
    }

    override fun generatePreview(project: Project, previewDescriptor: ProblemDescriptor): IntentionPreviewInfo {
        val psiElement = previewDescriptor.psiElement ?: return IntentionPreviewInfo.EMPTY
        val originalFile = psiElement.containingFile
        val copyFile = originalFile.copy() as PsiFile
        // Finds the counterpart of the flagged element inside the copy, so the replacement lands
        // in the copy and not in the real file.
        val copyElement = PsiTreeUtil.findSameElementInCopy(psiElement, copyFile)
        val newVersionIdentifier = VgoElementFactory.createIdentifier(project, newVersion)
        copyElement.replace(newVersionIdentifier)

        return IntentionPreviewInfo.CustomDiff(
            GoFileType.INSTANCE, originalFile.name, originalFile.text, copyFile.text
        )
    }

}
