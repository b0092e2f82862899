/*
 * Base for intentions that turn one Go function or method declaration into another kind, with
 * subclasses supplying the new declaration, the conflict checks and the reference rewrites.
 * migrate first makes the file writable, then gathers name conflicts from each buildable Go file
 * in the same package. In tests a conflict throws unless ignored, and otherwise a dialog must be
 * accepted. The rewrite then runs in one write action.
 */
package com.selradex.intentions

import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.impl.GoPackage
import com.selradex.util.GoUtil
import com.intellij.codeInsight.FileModificationService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.WriteAction
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.refactoring.BaseRefactoringProcessor
import com.intellij.refactoring.ui.ConflictsDialog
import com.intellij.util.containers.MultiMap

abstract class GoMigratorBase<FROM : GoFunctionOrMethodDeclaration, TO : GoFunctionOrMethodDeclaration> {
    abstract fun createNewDeclaration(project: Project, decl: FROM): TO?

    protected abstract fun addConflicts(file: GoFile, name: String, conflicts: MultiMap<PsiElement, String>)

    protected abstract fun getReferenceReplacements(project: Project, decl: FROM): Map<PsiElement, PsiElement>

    fun migrate(project: Project, decl: FROM, file: GoFile) {
        if (!FileModificationService.getInstance().prepareFileForWrite(file)) {
            return
        }

        val conflicts = getConflicts(file, decl)
        if (!conflicts.isEmpty) {
            if (ApplicationManager.getApplication().isUnitTestMode) {
                // When test conflicts are ignored, control falls through to doRefactor as if there
                // were none.
                if (!BaseRefactoringProcessor.ConflictsInTestsException.isTestIgnore()) {
                    throw BaseRefactoringProcessor.ConflictsInTestsException(conflicts.values())
                }
            }
            else {
                val conflictsDialog = ConflictsDialog(project, conflicts) { doRefactor(project, decl) }
                // Cancelling stops everything, and accepting falls through to the doRefactor call
                // below.
                if (!conflictsDialog.showAndGet()) {
                    return
                }
            }
        }
        doRefactor(project, decl)
    }

    private fun getConflicts(file: GoFile, decl: FROM): MultiMap<PsiElement, String> {
        val conflicts = MultiMap<PsiElement, String>()
        // A declaration without an identifier yields no conflicts, so the migration goes ahead
        // unchecked.
        val declIdentifier = decl.identifier ?: return conflicts

        forEachFileInPackage(file) { addConflicts(it, declIdentifier.text, conflicts) }
        return conflicts
    }

    private fun forEachFileInPackage(file: GoFile, f: (GoFile) -> Unit) {
        val module = GoUtil.module(file)
        GoPackage.of(file)?.processBuildableFiles(file, module) { packageFile ->
            if (packageFile is GoFile) {
                f(packageFile)
            }
            // Returning true keeps iteration going, so every file in the package is checked.
            true
        }
    }

    private fun doRefactor(project: Project, decl: FROM) {
        val newElement = createNewDeclaration(project, decl)
        // A null new declaration ends the migration with nothing changed.
        if (newElement != null) {
            doRefactor(project, decl, newElement)
        }
    }

    private fun doRefactor(project: Project, element: FROM, newElement: TO) {
        // Replacements are computed before any write, while the old declaration is still in the
        // tree.
        val referenceReplacements = getReferenceReplacements(project, element)

        WriteAction.run<Throwable> {
            referenceReplacements.forEach { (referenceElement, newReferenceElement) ->
                FileModificationService.getInstance().preparePsiElementForWrite(referenceElement)
                referenceElement.replace(newReferenceElement)
            }

            // The declaration itself is replaced last, after every reference has been rewritten.
            element.replace(newElement)
        }
    }
}
