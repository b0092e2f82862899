/*
 * Provides an autocompleting text field for entering a target Go file name inside a directory, and
 * validates what is typed. The directory's file names come from the supplied lookup and serve as
 * completion variants. Assigning a new directory refreshes the variants. Validation can be
 * attached as a component validator, or inside a Kotlin UI DSL row through a document listener
 * that re-runs it on every edit.
 */
package com.selradex.refactor.ui

import com.selradex.GoIcons
import com.selradex.i18n.GoBundle
import com.selradex.psi.GoFile
import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComponentValidator
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.ui.validation.DialogValidationRequestor
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiDirectory
import com.intellij.ui.TextFieldWithAutoCompletion
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Row
import com.intellij.util.PathUtil
import java.util.function.Supplier
import javax.swing.Icon

class GoFileTextFieldWithAutocompletion @JvmOverloads constructor(
  project: Project,
  initialDirectory: PsiDirectory?,
  private val getFilesInDirectory: (PsiDirectory) -> List<String>,
  showAutocompletionHint: Boolean = true
) : TextFieldWithAutoCompletion<String>(project, createCompletionProvider(), showAutocompletionHint, null) {
  var directory: PsiDirectory? = initialDirectory
    set(value) {
      field = value
      updateSuggestions()
    }

  init {
    // This is needed because the property setter does not run for the initial value, so without it
    // the suggestions would stay empty until the directory is reassigned. With no directory, the
    // variant list is empty.
    updateSuggestions()
  }

  private fun updateSuggestions() {
    val variants = directory?.let(getFilesInDirectory) ?: ArrayList()
    variants.also(::setVariants)
  }

  val fileName: String
    get() {
      val text = text
      // Only a trailing .go is stripped, so "main.go" and "main" both give "main", while
      // "main.txt" stays as typed.
      return text.removeSuffix(".go")
    }

  fun installComponentValidator(disposable: Disposable): GoFileTextFieldWithAutocompletion {
    return apply {
      ComponentValidator(disposable)
        .withValidator(Supplier { validateFieldValue() })
        .installOn(this)
        .andRegisterOnDocumentListener(this)
        .andStartOnFocusLost()
    }
  }
  
  fun wrapInCellWithValidation(row: Row): Cell<GoFileTextFieldWithAutocompletion> {
    return row.cell(this)
      .validationRequestor({ component ->
                             DialogValidationRequestor { disposable, validate ->
                               val listener = object : DocumentListener {
                                 override fun documentChanged(event: DocumentEvent) {
                                   validate()
                                 }
                               }
                               component.document.addDocumentListener(listener)
                               // Removal of the listener is tied to the given disposable when one
                               // is supplied.
                               disposable?.let { Disposer.register(it, Disposable { component.document.removeDocumentListener(listener) }) }
                             }
                           })
      .validationInfo { 
        validateFieldValue()
      }
  }

  /**
   * Returns null when the entry is acceptable: a nonempty, valid name whose .go file either does
   * not yet exist in the directory or is a writable Go file. The checks run in order, so an empty
   * name reports emptiness rather than invalidity.
   */
  private fun validateFieldValue(): ValidationInfo? {
    val targetFileName = fileName
    if (StringUtil.isEmpty(targetFileName)) {
      return ValidationInfo(GoBundle.message("go.refactoring.empty.target.file.name.validation.message"), this)
    }

    if (!PathUtil.isValidFileName(targetFileName)) {
      return ValidationInfo(GoBundle.message("go.refactoring.incorrect.file.name.validation.message"), this)
    }

    return directory?.findFile("$targetFileName.go")?.let { file ->
      when {
        file is GoFile && !file.isWritable -> ValidationInfo(GoBundle.message("go.refactoring.non.writeable.file.validation.message"), this)
        file !is GoFile -> ValidationInfo(GoBundle.message("go.refactoring.non.go.file.validation.message"), this)
        else -> null
      }
    }
  }

  companion object {
    /**
     * The provider starts with no variants, and updateSuggestions fills them once the directory is
     * known. Names ending in _test get the test icon.
     */
    private fun createCompletionProvider(): StringsCompletionProvider = object : StringsCompletionProvider(ArrayList(), null) {
        override fun getIcon(item: String): Icon = if (item.endsWith("_test")) GoIcons.TEST_RUN else GoIcons.ICON
      }
  }
}
