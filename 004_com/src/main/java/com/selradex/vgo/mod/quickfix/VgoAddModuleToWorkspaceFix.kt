/*
 * Quick fix that adds module directories to the go.work file of a workspace directory. createFix
 * builds it only when a go.work is found for the file, the module root lies inside that go.work's
 * directory and no existing use directive resolves to the root. applyFix turns the roots into
 * paths relative to the workspace directory. It then either creates a new go.work with them and
 * opens it, or appends them to the existing file, saves it and syncs the workspace's modules.
 */
package com.selradex.vgo.mod.quickfix

import com.selradex.i18n.GoBundle
import com.selradex.psi.impl.GoElementFactory
import com.selradex.util.GoUtil
import com.selradex.vgo.VgoModuleInfoProviderImpl
import com.selradex.vgo.VgoUtil
import com.selradex.vgo.mod.highlighting.VgoAnnotator
import com.selradex.vgo.mod.psi.VgoUseDirective
import com.selradex.vgo.mod.psi.impl.VgoElementFactory
import com.selradex.vgo.project.VgoModulesRegistry
import com.selradex.vgo.wizard.VgoModuleBuilder
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiParserFacade
import com.intellij.psi.util.childrenOfType

class VgoAddModuleToWorkspaceFix(
    private val module: Module,
    private val workspaceDirectory: VirtualFile,
    private val moduleRoots: Collection<VirtualFile>,
    /**
     * these modules aren't part of [moduleRoots];
     * they are added together with them only when [applyFix] creates a new `go.work`
     */
    private val addOnCreation: Collection<VirtualFile>,
) : LocalQuickFix {

    /**
     * Computed once at construction; null unless there is exactly one module root with a go.mod
     * from which GoUtil reads a name.
     */
    private val moduleName = readModuleName()

    override fun getFamilyName() = GoBundle.message("vgo.intention.add.module.to.workspace.fix.family.name")

    override fun getName(): String {
        // Several roots get a generic text, and a single root with a readable module name is
        // named; any other case falls back to the family name.
        return if (moduleRoots.size > 1) GoBundle.message("vgo.intention.add.all.replaced.modules.to.workspace.fix.text")
        else if (moduleRoots.size == 1 && moduleName != null) {
            GoBundle.message("vgo.intention.add.module.to.workspace.fix.text", moduleName)
        } else familyName
    }

    /**
     * Returns the existing go.work so it is made writable before the fix runs; null when no
     * go.work exists yet.
     */
    override fun getElementToMakeWritable(currentFile: PsiFile): PsiElement? {
        return workspaceFile?.let {
            currentFile.manager.findFile(it)
        }
    }

    /**
     * Looked up on every access, so applyFix sees whether go.work exists at the moment it runs.
     */
    private val workspaceFile: VirtualFile?
        get() = workspaceDirectory.findChild("go.work")


    /**
     * Returns an empty preview; the edits land in go.work, not in the file being inspected.
     */
    override fun generatePreview(project: Project, previewDescriptor: ProblemDescriptor) = IntentionPreviewInfo.EMPTY

    override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
        val workFile = workspaceFile
        // addOnCreation is included only when a new go.work will be created; any root whose
        // relative path cannot be computed is dropped by mapNotNull.
        val addedModules = if (workFile == null) (addOnCreation + moduleRoots) else moduleRoots
        val modulesPaths = addedModules.mapNotNull { calcPathToModule(it, workspaceDirectory) }
        if (workFile == null) {
            val createdFile = VgoModuleBuilder.createGoWorkFile(module, workspaceDirectory, modulesPaths)
            FileEditorManager.getInstance(project).openFile(createdFile, true)
        } else {
            // When no path could be computed, the existing file is left untouched and no sync
            // runs.
            if (modulesPaths.isNotEmpty()) {
                addModulesToExistingGoWorkFile(modulesPaths, workFile, module.project, module)
            }
        }
    }

    private fun readModuleName() = moduleRoots.singleOrNull()?.let { root ->
        root.findChild("go.mod")?.let {
            GoUtil.getModuleName(it)
        }
    }

    companion object {
        @JvmStatic
        fun createFix(module: Module?, file: VirtualFile?): VgoAddModuleToWorkspaceFix? {
            if (module == null || file == null) return null
            val visibleWorkId = VgoModuleInfoProviderImpl.findWorkspaceFile(file) ?: return null
            val workspaceDirectory = visibleWorkId.parent
            val moduleRoot = VgoUtil.findModuleRootSkippingVendor(module, file) ?: return null
            // the module root lies outside the workspace directory
            if (!VfsUtilCore.isAncestor(workspaceDirectory, moduleRoot, false)) {
                return null
            }
            if (workFileHasUseDirectiveForGoModule(module, visibleWorkId, moduleRoot)) return null
            return VgoAddModuleToWorkspaceFix(module, workspaceDirectory, listOf(moduleRoot), listOf())
        }

        private fun workFileHasUseDirectiveForGoModule(
            module: Module,
            visibleWorkId: VirtualFile,
            moduleRoot: VirtualFile,
        ): Boolean {
            val workFile = PsiManager.getInstance(module.project).findFile(visibleWorkId) ?: return false
            // Resolves every module spec of each top-level use directive and compares the resolved
            // directories with the module root; unresolved specs and non-directory results are
            // skipped.
            return workFile.childrenOfType<VgoUseDirective>()
                .flatMap { it.moduleSpecList }
                .mapNotNull { VgoAnnotator.resolveFileReference(it) }
                .filterIsInstance<PsiDirectory>()
                .any { it.virtualFile == moduleRoot }
        }

        private fun addModulesToExistingGoWorkFile(
            moduleRootPaths: Collection<String>,
            goWorkFile: VirtualFile,
            project: Project,
            module: Module,
        ) {
            val file = PsiManager.getInstance(project).findFile(goWorkFile) ?: return
            val directives = file.childrenOfType<VgoUseDirective>()
            // reuse the parenthesized `use (...)` directive only if there is exactly one
            val parenUseDirective = directives.singleOrNull { it.lparen != null }
            for (moduleRootPath in moduleRootPaths) {
                val quotedPath = VgoElementFactory.quoteModuleSpecIfNeeded(moduleRootPath)
                if (parenUseDirective != null) {
                    // The anchor is recomputed on each pass, so a new spec goes after the last
                    // spec added so far, or right after the opening parenthesis when the block is
                    // empty.
                    val anchor = (parenUseDirective.moduleSpecList.lastOrNull() ?: parenUseDirective.lparen)

                    // put each module at it's own line
                    VgoElementFactory.createModuleSpec(project, quotedPath)?.let {
                        parenUseDirective.addAfter(it, anchor)
                        // Both insertions use the same anchor, so this whitespace, added second,
                        // ends up before the spec, giving a newline and a tab and then the path.
                        parenUseDirective.addAfter(PsiParserFacade.getInstance(project).createWhiteSpaceFromText("\n\t"), anchor)
                    }
                } else {
                    // Without a single parenthesized block, each path gets its own one-entry use
                    // directive on a new line at the end of the file.
                    file.add(GoElementFactory.createNewLine(project))
                    file.add(VgoElementFactory.createUseDirective(project, setOf(quotedPath)))
                }
            }
            // Writes the edited document to disk before the workspace sync runs.
            PsiDocumentManager.getInstance(project).getDocument(file)?.let { FileDocumentManager.getInstance().saveDocument(it) }
            // The sync is skipped when the registry has no workspace rooted at the go.work
            // directory.
            val workspace = VgoModulesRegistry.getInstance(project).findWorkspaceByRoot(module, goWorkFile.parent) ?: return
            VgoSyncDependencyFix.syncModules(project, GoUtil.module(file), workspace, false, true)
        }

        /**
         * Returns the module root's path relative to the workspace directory, for example "a/b"
         * for root /w/a/b under /w; the directory itself becomes ".", and a root outside it gives
         * null.
         */
        @JvmStatic
        fun calcPathToModule(moduleRoot: VirtualFile, workspaceDirectory: VirtualFile) =
            VfsUtilCore.getRelativePath(moduleRoot, workspaceDirectory)?.ifEmpty { "." }
    }
}
