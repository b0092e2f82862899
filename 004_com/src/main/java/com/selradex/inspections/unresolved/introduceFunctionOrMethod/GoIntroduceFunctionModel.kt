/*
 * Holds the inputs for adding a top-level function to a Go package: the target package, the
 * unresolved reference that triggered it, the new function's name, and a target file name that the
 * caller assigns later. Conflicts are computed once, on first access, by walking every file of the
 * package and collecting top-level elements that already carry the function name. Each conflict is
 * keyed to that element, with a message that depends on whether it sits in a test file. A default
 * file name is offered only when the package has exactly one non-test file.
 */
package com.selradex.inspections.unresolved.introduceFunctionOrMethod

import com.selradex.execution.testing.GoTestFinder.isTestFile
import com.selradex.i18n.GoBundle.message
import com.selradex.inspections.GoDuplicatesSearch
import com.selradex.inspections.GoDuplicatesSearch.TopLevelScopeSearch
import com.selradex.psi.GoFile
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.impl.GoPackage
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.refactoring.util.CommonRefactoringUtil.htmlEmphasize
import com.intellij.usageView.UsageViewUtil.getType
import com.intellij.util.CommonProcessors.FindFirstAndOnlyProcessor
import com.intellij.util.containers.MultiMap

class GoIntroduceFunctionModel(
    private val pkg: GoPackage,
    val originElement: GoReferenceExpression,
    val functionName: String
) {
    /**
     * Stays null until the caller picks a file; the refactoring processor does nothing while it is
     * null.
     */
    var fileName: String? = null
    val project: Project = pkg.project
    /**
     * The new function's file is looked up or created in the package's first directory.
     */
    val directory: VirtualFile = pkg.directories.first()
    /**
     * Throws if the package has no name.
     */
    val packageName = pkg.name!!

    /**
     * Computed once and not thread-safe; files added or edited after the first read are not
     * reflected.
     */
    val conflicts: MultiMap<PsiElement, String> by lazy(LazyThreadSafetyMode.NONE) {
        val conflicts = MultiMap<PsiElement, String>()
        pkg.processFiles { psiFile -> conflictsForFile(conflicts, psiFile) }
        conflicts
    }

    fun suggestInitialFileName(): String? {
        // FindFirstAndOnlyProcessor clears its result when a second match appears, so two non-test
        // files yield a null suggestion.
        val processor = object : FindFirstAndOnlyProcessor<PsiFile>() {
            override fun accept(t: PsiFile): Boolean = !isTestFile(t)
        }
        pkg.processFiles(processor)
        return processor.foundValue?.name
    }

    private fun getConflictMessageInDotImport(name: String, duplicate: GoNamedElement): String {
        val nameId = htmlEmphasize(name)
        val type = getType(duplicate)
        return message("go.fix.introduce.function.dot.import.conflict.message", nameId, type)
    }

    private fun getConflictMessageInTests(name: String, duplicate: GoNamedElement): String {
        val nameId = htmlEmphasize(name)
        val type = getType(duplicate)
        return message("go.fix.introduce.function.test.name.conflict.message", nameId, type)
    }

    /**
     * Always returns true so that processFiles keeps going over every file; non-Go files
     * contribute nothing.
     */
    private fun conflictsForFile(conflicts: MultiMap<PsiElement, String>, psiFile: PsiFile): Boolean {
        if (psiFile !is GoFile) return true
        val duplicatesSearch = TopLevelScopeSearch()
        duplicatesSearch.processElementsWithName(functionName, psiFile) { duplicate ->
            conflictsForDuplicate(conflicts, duplicate)
        }
        return true
    }

    private fun conflictsForDuplicate(
        conflicts: MultiMap<PsiElement, String>,
        duplicate: GoDuplicatesSearch.Duplicate
    ): Boolean {
        // A clash in a test file gets the test message; any other clash is reported as a
        // dot-import conflict.
        val message = if (isTestFile(duplicate.duplicatedElement.containingFile)) {
            getConflictMessageInTests(functionName, duplicate.duplicatedElement)
        } else {
            getConflictMessageInDotImport(functionName, duplicate.duplicatedElement)
        }
        // MultiMap lets one element collect several messages.
        conflicts.putValue(duplicate.duplicatedElement, message)
        return true
    }
}
