/*
 * Reports replace directives in a vgo file that point to local directories inside the project, and
 * offers fixes that add those modules to a workspace instead. For each file, the visitor finds the
 * IDE module and the file's directory and runs InspectionTool. run requires workspace support in
 * the SDK and a registered vgo module at that directory. It then collects relative replace targets
 * that lie inside content roots and are not already workspace modules. The workspace directory is
 * the common ancestor of those targets and the file's directory. If that directory lies inside a
 * content root, one problem is registered on each collected element.
 */
package com.selradex.vgo.mod.inspections

import com.selradex.inspections.core.GoInspectionMessageWithI18n
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.inspections.core.GoProblemsHolderImpl
import com.selradex.sdk.GoSdkService
import com.selradex.util.GoUtil
import com.selradex.vgo.mod.psi.VgoReplaceDirective
import com.selradex.vgo.mod.psi.VgoVisitor
import com.selradex.vgo.mod.quickfix.VgoAddModuleToWorkspaceFix
import com.selradex.vgo.project.VgoModulesRegistry
import com.selradex.vgo.project.VgoStandaloneModule
import com.selradex.vgo.project.VgoWorkspaceModule
import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.openapi.module.Module
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil

class VgoMigrateFromReplacesToWorkspaceInspection : LocalInspectionTool() {
    override fun buildVisitor(unwrappedHolder: ProblemsHolder, isOnTheFly: Boolean, session: LocalInspectionToolSession): PsiElementVisitor {
        val holder = GoProblemsHolderImpl(unwrappedHolder)

        return object : VgoVisitor() {
            override fun visitFile(psiFile: PsiFile) {
                super.visitFile(psiFile)

                // Files outside any IDE module, or without a parent directory, are not inspected.
                val module = GoUtil.module(psiFile) ?: return
                val vgoModuleDirectory = psiFile.parent?.virtualFile ?: return
                InspectionTool(psiFile, holder, module, vgoModuleDirectory).run()
            }
        }
    }

    private class InspectionTool(
        val file: PsiFile,
        val holder: GoProblemsHolder,
        val module: Module,
        val vgoModuleDirectory: VirtualFile
    ) {
        private val project = module.project
        fun run() {
            if (!GoSdkService.getInstance(project).getSdk(module).supportsWorkspaceMode()) return

            // The file's directory must be a vgo module known to the registry.
            if (VgoModulesRegistry.getInstance(project).findVgoModule(module, vgoModuleDirectory) == null) return

            // A set allows repeated isUnder checks against the content roots.
            val contentRoots = ProjectRootManager.getInstance(project).contentRoots.toSet()

            // An empty map still reaches the next line, where the ancestor is just the module
            // directory, and registers nothing. For example, module /p/app with target /p/lib
            // gives the workspace directory /p.
            val replacements = calcReplacedPaths(contentRoots) ?: return
            val workspaceDir = VfsUtil.getCommonAncestor(replacements.values + vgoModuleDirectory)
            // No problem is reported when the targets share no ancestor or that ancestor lies
            // outside the project content.
            if (workspaceDir != null && VfsUtilCore.isUnder(workspaceDir, contentRoots)) {
                registerProblemOnReplaces(replacements, workspaceDir)
            }
        }

        /**
         * Parses the given vgo.mod and finds replaced paths within the project content roots
         * @return map from Replace directive element which should be highlighted to its target Virtual File
         *         {@code null} if the file has no replace directives
         */
        private fun calcReplacedPaths(contentRoots: Set<VirtualFile>): Map<PsiElement, VirtualFile>? {
            // Only replace directives that are direct children of the file are considered, and
            // null is returned when there are none.
            val replacements = PsiTreeUtil.getChildrenOfType(file, VgoReplaceDirective::class.java) ?: return null
            val modulesRegistry = VgoModulesRegistry.getInstance(project)
            val result = linkedMapOf<PsiElement, VirtualFile>()
            for (r in replacements) {
                for (r2 in r.replacementList) {
                    // Replacements without a target identifier are skipped.
                    val rs = r2.target ?: continue
                    val importPath = rs.identifier?.text ?: continue

                    // A target that does not start with "." is treated as a module path rather
                    // than a directory and is ignored.
                    if (importPath.startsWith(".")) { // replaced module is located on a file system
                        // The path is resolved against the vgo file's directory, and paths that do
                        // not resolve are skipped.
                        val replacePath = VfsUtilCore.findRelativeFile(importPath, vgoModuleDirectory) ?: continue
                        if (!VfsUtilCore.isUnder(replacePath, contentRoots) || modulesRegistry.findVgoModuleByRoot(module, replacePath) is VgoWorkspaceModule) {
                            // the replaced module is not within the project
                            // or
                            // the replaced module is already added as a local workspace module
                            continue
                        }
                        // A single-entry directive is highlighted as a whole, while a block with
                        // several entries highlights each entry separately.
                        val anchorOfInspection = if (r.replacementList.size == 1) r else r2
                        // cannot use LinkedHashSet because paths maybe the same while elements are different
                        result[anchorOfInspection] = replacePath
                    }
                }
            }

            return result
        }

        private fun registerProblemOnReplaces(replacedPaths: Map<PsiElement, VirtualFile>, workspaceDir: VirtualFile) {
            val hasNotReplacedModules = hasNotReplacedModules(replacedPaths.values + vgoModuleDirectory, workspaceDir)
            val message = GoInspectionMessageWithI18n.message("go.go.inspection.problem.replace.can.be.migrated")
            // If the workspace directory holds standalone modules that are neither replaced nor
            // the main module, migration would leave them out, so only an informational hint is
            // shown; otherwise a weak warning is shown.
            val highlightType = if (hasNotReplacedModules) ProblemHighlightType.INFORMATION else ProblemHighlightType.WEAK_WARNING
            // informational problems are reported only when the inspection runs on the fly
            if (highlightType == ProblemHighlightType.INFORMATION && !holder.isOnTheFly) return

            val mainModule = listOf(vgoModuleDirectory)
            // Every problem offers two fixes: one that adds all replaced roots, and one for its
            // own root.
            val allDirsCleanupFix = VgoAddModuleToWorkspaceFix(module, workspaceDir, replacedPaths.values, mainModule)
            for ((highlightElement, moduleRoot) in replacedPaths) {
                val cleanupFix = VgoAddModuleToWorkspaceFix(module, workspaceDir, listOf(moduleRoot), mainModule)
                holder.registerProblem(highlightElement, message, highlightType, allDirsCleanupFix, cleanupFix)
            }
        }

        /**
         * Returns true if any standalone module root lies at or under workspaceDir and is not in
         * the given set. For example, with workspaceDir /p, modules /p/app, /p/lib and /p/tools,
         * and the set {/p/app, /p/lib}, /p/tools gives true.
         */
        private fun hasNotReplacedModules(replacedModules: Collection<VirtualFile>, workspaceDir: VirtualFile): Boolean {
            val replacedModulesSet = replacedModules.toSet()
            return VgoModulesRegistry.getInstance(project).getModules(module).any {
                it is VgoStandaloneModule
                    && VfsUtilCore.isAncestor(workspaceDir, it.root, false)
                    && !replacedModulesSet.contains(it.root)
            }
        }
    }
}
