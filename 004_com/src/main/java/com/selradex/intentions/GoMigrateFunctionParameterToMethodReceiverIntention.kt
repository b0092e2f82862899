/*
 * Offers one intention that moves a Go function's first parameter into a method receiver, or moves
 * a method's receiver back into a function parameter, depending on where the caret sits.
 * isAvailable decides which direction applies and sets the menu text for it. generatePreview and
 * invoke then look for an enclosing function declaration first and an enclosing method declaration
 * second, and hand the rewrite to the matching migrator. Only the function-to-method direction is
 * guarded, by the base receiver type check and the type-parameter check. When a guard fails,
 * invoke shows an error hint and the preview returns empty.
 */
package com.selradex.intentions

import com.selradex.i18n.GoBundle
import com.selradex.inspections.core.GoInspectionProblemUtil
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionDeclaration
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoParameterDeclaration
import com.selradex.psi.GoReceiver
import com.selradex.psi.impl.GoReceiverUtil
import com.selradex.psi.impl.GoTypeUtil
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.refactoring.util.CommonRefactoringUtil

class GoMigrateFunctionParameterToMethodReceiverIntention : GoBaseIntentionAction(), GoBulbCustomizerIntentionAction {
    override fun getFamilyName(): String {
        return GoBundle.message("go.intention.migrate.function.parameter.to.method.receiver.name")
    }

    /**
     * The direction is chosen here and setText records its label. The function-to-method check
     * runs first, so its label is used whenever that check succeeds.
     */
    override fun isAvailable(project: Project, editor: Editor, element: PsiElement): Boolean {
        if (isFunctionParameterToMethodReceiverMigrationAvailable(element)) {
            setText(GoBundle.message("go.intention.migrate.function.parameter.to.method.receiver"))
            return true
        }

        if (isMethodReceiverToFunctionParameterMigrationAvailable(element)) {
            setText(GoBundle.message("go.intention.migrate.method.receiver.to.function.parameter"))
            return true
        }

        return false
    }

    private fun isFunctionParameterToMethodReceiverMigrationAvailable(element: PsiElement): Boolean {
        // Because strict is true, the element itself is not counted, so the caret must be nested
        // inside both a parameter declaration and a function declaration.
        val parameterDeclaration = PsiTreeUtil.getParentOfType(element, GoParameterDeclaration::class.java, true) ?: return false
        val functionDeclaration = PsiTreeUtil.getParentOfType(element, GoFunctionDeclaration::class.java, true) ?: return false
        // A declaration with no body block is rejected, because there is no body to rewrite.
        if (functionDeclaration.block == null) return false

        // only the first parameter can become the receiver
        val firstParameterDeclaration = GoMigrationUtil.getFirstParameterDeclaration(functionDeclaration)
        // For example, in func f(a A, b B), a caret on b fails here because b's declaration is not
        // the first one.
        if (firstParameterDeclaration != parameterDeclaration) return false
        // A first parameter whose type is null, as in incomplete code, cannot supply a receiver
        // type.
        return firstParameterDeclaration.type != null
    }

    private fun isMethodReceiverToFunctionParameterMigrationAvailable(element: PsiElement): Boolean {
        // The caret must be inside the receiver clause itself, not merely somewhere in the method.
        val receiver = PsiTreeUtil.getParentOfType(element, GoReceiver::class.java, true) ?: return false
        if (receiver.type == null) return false
        val methodDeclaration = PsiTreeUtil.getParentOfType(receiver, GoMethodDeclaration::class.java, true) ?: return false
        if (methodDeclaration.block == null) return false
        return true
    }

    /**
     * The rewrite is applied to a copy: findSameElementInCopy maps the caret element into the
     * copied file, so replace changes only the copy, and DIFF shows it against the real file.
     */
    override fun generatePreview(project: Project, editor: Editor, psiFile: PsiFile): IntentionPreviewInfo {
        val elementAtCaret = findElementAtCaret(editor, psiFile)
        val copyElementAtCaret = elementAtCaret?.let { PsiTreeUtil.findSameElementInCopy(it, psiFile) }
            ?: return IntentionPreviewInfo.EMPTY

        val functionDeclaration = PsiTreeUtil.getParentOfType(copyElementAtCaret, GoFunctionDeclaration::class.java, true)

        if (functionDeclaration != null) {
            // These are the same guards used by showErrorHintsIfMigrationNotDesirable, but here a
            // failure yields an empty preview with no hint.
            if (checkBaseReceiverType(functionDeclaration) != null) return IntentionPreviewInfo.EMPTY
            if (functionDeclaration.signature?.typeParameters != null) return IntentionPreviewInfo.EMPTY

            val newFunctionDeclaration = GoFunctionParameterToMethodReceiverMigrator().createNewDeclaration(project, functionDeclaration)
                ?: return IntentionPreviewInfo.EMPTY

            functionDeclaration.replace(newFunctionDeclaration)
            return IntentionPreviewInfo.DIFF
        }

        // This is reached only when no function declaration encloses the caret.
        val methodDeclaration = PsiTreeUtil.getParentOfType(copyElementAtCaret, GoMethodDeclaration::class.java, true)

        if (methodDeclaration != null) {
            val newMethodDeclaration = GoMethodReceiverToFunctionParameterMigrator().createNewDeclaration(project, methodDeclaration)
                ?: return IntentionPreviewInfo.EMPTY

            methodDeclaration.replace(newMethodDeclaration)
            return IntentionPreviewInfo.DIFF
        }

        return IntentionPreviewInfo.EMPTY
    }

    /**
     * Returning false means invoke runs without an enclosing write action, so the checks and error
     * hints below happen before, and apart from, whatever migrate changes.
     */
    override fun startInWriteAction(): Boolean {
        return false
    }

    override fun invoke(project: Project, editor: Editor, element: PsiElement) {
        // Elements in non-Go files end the action quietly.
        val file = element.containingFile as? GoFile ?: return

        // This dispatches only on the enclosing declaration kind; the first-parameter rule from
        // isAvailable is not checked again here.
        val functionDeclaration = PsiTreeUtil.getParentOfType(element, GoFunctionDeclaration::class.java, true)
        if (functionDeclaration != null) {
            if (showErrorHintsIfMigrationNotDesirable(project, editor, functionDeclaration)) {
                return
            }

            val migrator = GoFunctionParameterToMethodReceiverMigrator()
            migrator.migrate(project, functionDeclaration, file)
            return
        }

        val methodDeclaration = PsiTreeUtil.getParentOfType(element, GoMethodDeclaration::class.java, true)
        if (methodDeclaration != null) {
            val migrator = GoMethodReceiverToFunctionParameterMigrator()
            migrator.migrate(project, methodDeclaration, file)
        }
    }

    //region showErrorHints
    private fun showErrorHintsIfMigrationNotDesirable(project: Project, editor: Editor, declaration: GoFunctionDeclaration): Boolean {
        val title = GoBundle.message("go.intention.migrate.function.parameter.to.method.receiver.error.hint.title")

        val baseReceiverTypeError = checkBaseReceiverType(declaration)
        if (baseReceiverTypeError != null) {
            val errorCategoryText = GoReceiverUtil.getErrorTypeCategoryText(baseReceiverTypeError.errorCategory)

            // Both the flattened type and the offending base type are rendered, so the message can
            // show where the invalid part sits.
            val flattenedReceiverText = GoReceiverUtil.getReceiverTypeText(baseReceiverTypeError.flattenedReceiverType, declaration)
            val baseReceiverText = GoReceiverUtil.getReceiverTypeText(baseReceiverTypeError.errorType, declaration)

            val reason = GoBundle.message("go.intention.migrate.function.parameter.to.method.receiver.error.hint.invalid.receiver.type",
                "'${GoInspectionProblemUtil.code(flattenedReceiverText)}'",
                "'${GoInspectionProblemUtil.code(baseReceiverText)}'",
                errorCategoryText)
            val message = GoBundle.message("go.intention.migrate.function.parameter.to.method.receiver.error.hint.message", reason)

            CommonRefactoringUtil.showErrorHint(project, editor, message, title, null)

            return true
        }

        if (declaration.signature?.typeParameters != null) {
            val reason = GoBundle.message("go.intention.migrate.function.parameter.to.method.receiver.error.hint.method.with.type.parameter")
            val message = GoBundle.message("go.intention.migrate.function.parameter.to.method.receiver.error.hint.message", reason)

            CommonRefactoringUtil.showErrorHint(project, editor, message, title, null)

            return true
        }

        return false
    }

    /**
     * Returns null, meaning no error, when there is no first parameter or it has no type.
     * Otherwise GoTypeUtil judges whether that type is valid as a receiver base.
     */
    private fun checkBaseReceiverType(functionDeclaration: GoFunctionDeclaration): GoReceiverUtil.ReceiverTypeCheckError? {
        val parameterDeclaration = GoMigrationUtil.getFirstParameterDeclaration(functionDeclaration)
        val baseReceiverType = parameterDeclaration?.type ?: return null

        return GoTypeUtil.checkBaseReceiverType(baseReceiverType, functionDeclaration)
    }
    //endregion

    private fun findElementAtCaret(editor: Editor, file: PsiFile): PsiElement? {
        // findElementAt may return null, for example at the very end of the file, which makes
        // generatePreview return EMPTY.
        val caretOffset = editor.caretModel.offset
        return file.findElementAt(caretOffset)
    }
}

/**
 * A top-level logger, visible throughout the module because it is internal, and named after this
 * intention class.
 */
internal val LOGGER = Logger.getInstance(GoMigrateFunctionParameterToMethodReceiverIntention::class.java)
