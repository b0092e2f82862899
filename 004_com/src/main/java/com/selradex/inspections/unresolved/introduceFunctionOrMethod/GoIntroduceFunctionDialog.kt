/*
 * Dialog that asks which Go file in the model's directory should receive the introduced function.
 * The file field completes names, without extension, of Go files in that directory that belong to
 * the model's package. On the refactor action, validation runs first, and an existing target file
 * must be made writable. The chosen name plus ".go" is then stored in the model, and a
 * GoIntroduceFunctionRefactoringProcessor is run. The directory row shows the path relative to the
 * project directory's parent when that can be computed.
 */
package com.selradex.inspections.unresolved.introduceFunctionOrMethod

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoFile
import com.selradex.refactor.ui.GoFileTextFieldWithAutocompletion
import com.intellij.openapi.project.guessProjectDir
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.ReadonlyStatusHandler
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiManager
import com.intellij.refactoring.ui.RefactoringDialog
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.panel
import javax.swing.JComponent
import org.jetbrains.annotations.VisibleForTesting

internal open class GoIntroduceFunctionDialog(private val model: GoIntroduceFunctionModel) : RefactoringDialog(
    model.project,
    true
) {
    /**
     * The directory passed in is null when the model's directory has no PSI directory; completion
     * candidates come from getFilesInDirectory.
     */
    @VisibleForTesting
    val fileTextField: GoFileTextFieldWithAutocompletion = GoFileTextFieldWithAutocompletion(
        model.project,
        PsiManager.getInstance(model.project).findDirectory(model.directory),
        ::getFilesInDirectory,
        false
    )

    init {
        // init() builds the dialog UI, which includes createCenterPanel filling in the suggested
        // file name.
        init()
        title = GoBundle.message("go.fix.introduce.function.title", model.functionName)
        setRefactorButtonText(GoBundle.message("go.fix.introduce.function.ok.button.text"))
    }

    override fun hasHelpAction() = false

    override fun hasPreviewButton() = false

    @VisibleForTesting
    public override fun doAction() {
        // On a validation error, focus moves to the first failing component and the refactoring is
        // not started.
        val validationInfos = doValidateAll()
        if (validationInfos.isNotEmpty()) {
            validationInfos.first().component?.requestFocus()
            return
        }
        // A missing file means a new one will be created, so the writable check applies only to an
        // existing file.
        val file = findFile()
        val virtualFile = file?.virtualFile
        if (virtualFile != null) {
            val readOnlyStatus = ReadonlyStatusHandler.getInstance(model.project)
                .ensureFilesWritable(mutableListOf(virtualFile))
            // If the file could not be made writable, the refactoring is not started.
            if (readOnlyStatus.hasReadonlyFiles()) {
                return
            }
        }
        // The name is stored before the processor is built, so the processor receives it through
        // the model.
        model.fileName = getFileNameWithExt()
        val processor = GoIntroduceFunctionRefactoringProcessor(model)
        invokeRefactoring(processor)
    }

    /**
     * Files of another package in the same directory are left out, and names come without
     * extension, matching what the field holds.
     */
    internal fun getFilesInDirectory(directory: PsiDirectory) =
        directory.files
            .filterIsInstance<GoFile>()
            .filter { it.packageName == model.packageName }
            .map { FileUtil.getNameWithoutExtension(it.name) }

    private fun findFile(): GoFile? {
        val directory = PsiManager.getInstance(project).findDirectory(model.directory) ?: return null
        return directory.findFile(getFileNameWithExt()) as? GoFile
    }

    /**
     * The field holds a bare name, e.g. "util" becomes "util.go".
     */
    private fun getFileNameWithExt() = "${fileTextField.fileName}.go"

    override fun createCenterPanel(): JComponent {
        // A suggestion of "helpers.go" shows as "helpers"; a null suggestion leaves the field
        // empty.
        fileTextField.text = model.suggestInitialFileName()?.removeSuffix(".go").orEmpty()
        return panel {
            row(GoBundle.message("go.fix.introduce.function.in.directory.label")) {
                label(getUserFriendlyDirectoryPath()).align(AlignX.FILL)
            }
            row(GoBundle.message("go.fix.introduce.function.in.file.label")) {
                fileTextField.wrapInCellWithValidation(this).align(AlignX.FILL)
            }
        }.apply {
            registerValidators(disposable)
        }
    }

    private fun getUserFriendlyDirectoryPath(): String {
        val projectDir = model.project.guessProjectDir()
        val projectDirParent = projectDir?.parent
        // The path is relative to the project directory's parent, so it begins with the project
        // folder's name: parent /work, project /work/app and directory /work/app/pkg give
        // "app/pkg". Otherwise the full path is shown.
        val relativeToProjectDir = if(projectDir != null && projectDirParent != null)
            VfsUtil.getRelativePath(
                model.directory,
                projectDirParent
            ) else null
        return  relativeToProjectDir ?: model.directory.path
    }

    override fun getPreferredFocusedComponent(): JComponent? = fileTextField

    /**
     * The dialog's size and position are remembered under the class name.
     */
    override fun getDimensionServiceKey(): String = javaClass.name
}
