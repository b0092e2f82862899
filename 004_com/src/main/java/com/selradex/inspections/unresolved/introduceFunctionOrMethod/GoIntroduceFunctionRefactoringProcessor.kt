/*
 * Runs the introduce-function refactoring on IntelliJ's BaseRefactoringProcessor. The only usage
 * is the unresolved reference, and the model's conflicts are shown before anything changes. The
 * refactoring then finds or creates the chosen file and opens an editor on it. It starts a
 * template that writes the function after the file's last child, then saves the document.
 */
package com.selradex.inspections.unresolved.introduceFunctionOrMethod

import com.selradex.i18n.GoBundle.message
import com.selradex.psi.GoFile
import com.selradex.refactor.util.GoRefactoringUtil.createFile
import com.selradex.refactor.util.GoRefactoringUtil.openEditorForRefactoring
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.Ref
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.refactoring.BaseRefactoringProcessor
import com.intellij.refactoring.util.CommonRefactoringUtil
import com.intellij.usageView.BaseUsageViewDescriptor
import com.intellij.usageView.UsageInfo
import com.intellij.usageView.UsageViewDescriptor

class GoIntroduceFunctionRefactoringProcessor(val model: GoIntroduceFunctionModel) :
    BaseRefactoringProcessor(model.project) {
    override fun createUsageViewDescriptor(usages: Array<out UsageInfo>): UsageViewDescriptor =
        BaseUsageViewDescriptor(model.originElement as PsiElement)

    override fun findUsages(): Array<UsageInfo> = arrayOf(UsageInfo(model.originElement))

    override fun performRefactoring(usages: Array<out UsageInfo>) {
        // Without a chosen file name the refactoring silently does nothing.
        val fileName = model.fileName ?: return
        val file = findOrCreateFile() ?: return showCanNotFindOrCreateFileError()
        // The anchor is taken before the template inserts text, so the function goes after the
        // file's existing content.
        val anchor = file.lastChild
        val editor = openEditorForRefactoring(file) ?: return
        GoIntroduceFunctionOrMethodTemplate.startFunctionTemplate(
            message("go.fix.introduce.function.text", fileName),
            model.functionName,
            file,
            editor,
            model.originElement,
            anchor
        )
        // Saves the edited document to disk.
        FileDocumentManager.getInstance().saveDocumentAsIs(editor.document)
    }

    private fun findOrCreateFile(): GoFile? {
        val containingDirectory = PsiManager.getInstance(model.project).findDirectory(model.directory) ?: return null
        val fileName = model.fileName ?: return null
        // An existing file is reused; otherwise one is created with the model's package clause. A
        // non-Go result becomes null and leads to the error hint.
        return (containingDirectory.findFile(fileName) ?: createFile(
            containingDirectory,
            fileName,
            model.packageName,
            model.project
        )) as? GoFile
    }

    private fun showCanNotFindOrCreateFileError() {
        val message = message(
            "go.refactoring.failed.to.create.file.for.package.error.message",
            model.fileName,
            model.packageName
        )
        // No editor is passed, so the hint is not tied to an editor.
        CommonRefactoringUtil.showErrorHint(model.project, null, message, commandName, null)
    }

    /**
     * A false result from showConflicts cancels the refactoring.
     */
    override fun preprocessUsages(refs: Ref<Array<UsageInfo>>): Boolean =
        showConflicts(model.conflicts, refs.get())

    override fun getCommandName(): String = message("go.fix.introduce.function.title", model.functionName)
}
