/*
 * Removes the method spec under the caret from a Go interface, along with every same-named method
 * on the types that findInterfaceImplementations reports for that interface. isAvailable only
 * checks that the caret is inside a method spec. invoke then resolves the interface and the spec,
 * gathers the implementations, turns each reference to any of them into a conflict, and asks the
 * user through a conflicts dialog before deleting. Because startInWriteAction returns false, the
 * dialog runs outside a write action, and the deletion opens its own write command.
 */
package com.selradex.intentions

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoMethodSpec
import com.selradex.psi.GoReferencesSearch
import com.selradex.psi.GoTypeSpec
import com.selradex.refactor.addInterfaceMethod.findInterfaceImplementations
import com.selradex.refactor.addInterfaceMethod.getParentInterfaceTypeSpec
import com.intellij.codeInsight.FileModificationService
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.refactoring.BaseRefactoringProcessor
import com.intellij.refactoring.ui.ConflictsDialog
import com.intellij.util.containers.MultiMap

class GoRemoveMethodFromInterfaceIntention : GoBaseIntentionAction(), GoBulbCustomizerIntentionAction {
    override fun getFamilyName(): String = GoBundle.message("go.intention.remove.method.from.interface")
    override fun getText(): String = familyName
    override fun startInWriteAction(): Boolean = false

    override fun isAvailable(project: Project, editor: Editor, element: PsiElement): Boolean =
            PsiTreeUtil.getParentOfType(element, GoMethodSpec::class.java, true) != null

    /**
     * Looks for a method spec at the caret, then one character before it, then one after, so a
     * caret just outside the spec still finds it. Only the spec is deleted here, not the
     * implementing methods, so the diff shows less than invoke changes.
     */
    override fun generatePreview(project: Project, editor: Editor, psiFile: PsiFile): IntentionPreviewInfo {
        val lastOffset = editor.caretModel.offset
        var methodSpec = psiFile.findElementAt(lastOffset)?.let {
            PsiTreeUtil.getParentOfType(it, GoMethodSpec::class.java, true)
        }
        if (methodSpec == null) {
            methodSpec = psiFile.findElementAt(lastOffset-1)?.let {
                PsiTreeUtil.getParentOfType(it, GoMethodSpec::class.java, true)
            }
            if (methodSpec == null) {
                methodSpec = psiFile.findElementAt(lastOffset + 1)?.let {
                    PsiTreeUtil.getParentOfType(it, GoMethodSpec::class.java, true)
                }
                if (methodSpec == null) {
                    return IntentionPreviewInfo.EMPTY
                }
            }
        }

        methodSpec.delete()
        return IntentionPreviewInfo.DIFF
    }

    override fun invoke(project: Project, editor: Editor, element: PsiElement) {
        val interfaceTypeSpec = getParentInterfaceTypeSpec(element) ?: return
        val methodSpec = PsiTreeUtil.getParentOfType(element, GoMethodSpec::class.java, true) ?: return


        // Stops before any search or dialog when the file cannot be made writable.
        if (!FileModificationService.getInstance().prepareFileForWrite(element.containingFile)) return

        val methodImplementations = findImplementationMethods(interfaceTypeSpec, methodSpec)

        val conflicts = findConflicts(methodSpec, methodImplementations)
        if (!conflicts.isEmpty) {
            val okClicked = showConflictDialog(project, conflicts, Runnable { deleteMethod(methodSpec, methodImplementations) })
            if (!okClicked) return
        }

        deleteMethod(methodSpec, methodImplementations)
    }

    /**
     * Each reference to the spec or to any implementing method is keyed by the referencing element
     * with the same message, so an element that references two of them can hold the message twice.
     */
    private fun findConflicts(methodSpec: GoMethodSpec, methodDecls: List<GoMethodDeclaration>): MultiMap<PsiElement, String> {
        val conflicts = MultiMap<PsiElement, String>()
        for (ref in GoReferencesSearch.search(methodSpec).asIterable()) {
            conflicts.putValue(ref.element, GoBundle.message("go.intention.remove.method.from.interface.conflict.message"))
        }

        for (methodDecl in methodDecls) {
            for (ref in GoReferencesSearch.search(methodDecl).asIterable()) {
                conflicts.putValue(ref.element, GoBundle.message("go.intention.remove.method.from.interface.conflict.message"))
            }
        }

        return conflicts
    }

    /**
     * The spec and the implementations are removed in a single write command, so one undo restores
     * all of them.
     */
    private fun deleteMethod(methodSpec: GoMethodSpec, methodDecls: List<GoMethodDeclaration>) {
        WriteCommandAction.writeCommandAction(methodSpec.project).run<Nothing> {
            methodSpec.delete()
            methodDecls.forEach { methodDecl -> methodDecl.delete() }
        }
    }

    /**
     * Matches on name alone, not on signature: for a spec named Close, every method called Close
     * on a reported implementing type is returned. A spec without a name yields an empty list, so
     * only the spec itself is deleted.
     */
    private fun findImplementationMethods(interfaceTypeSpec: GoTypeSpec, methodSpec: GoMethodSpec): List<GoMethodDeclaration> {
        val methodName = methodSpec.name ?: return emptyList()
        return findInterfaceImplementations(interfaceTypeSpec)
                .flatMap { typeSpec -> typeSpec.methods.filter { method -> method.name == methodName } }
    }

    private fun showConflictDialog(project: Project, conflicts: MultiMap<PsiElement, String>, onConfirm: Runnable): Boolean {
        // In unit tests the conflicts are thrown as ConflictsInTestsException unless isTestIgnore
        // is set; the || evaluates the throw only when isTestIgnore returns false.
        if (ApplicationManager.getApplication().isUnitTestMode) {
            BaseRefactoringProcessor.ConflictsInTestsException.isTestIgnore()
                    || throw BaseRefactoringProcessor.ConflictsInTestsException(conflicts.values())
        }
        return ConflictsDialog(project, conflicts, onConfirm).showAndGet()
    }
}
