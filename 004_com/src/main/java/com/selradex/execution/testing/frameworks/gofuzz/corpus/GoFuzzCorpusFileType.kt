/*
 * Describes the corpus file type: a fixed internal name, a localized description from GoBundle,
 * the gofuzz default extension and the generic text icon.
 */
package com.selradex.execution.testing.frameworks.gofuzz.corpus

import com.selradex.i18n.GoBundle
import com.intellij.icons.AllIcons
import com.intellij.openapi.fileTypes.LanguageFileType

import javax.swing.Icon

object GoFuzzCorpusFileType : LanguageFileType(GoFuzzCorpusLanguage) {
  override fun getName(): String = "Go Fuzz Corpus"

  override fun getDescription(): String = GoBundle.message("go.test.fuzzing.label.corpus.label")

  override fun getDefaultExtension(): String = "gofuzz"

  override fun getIcon(): Icon = AllIcons.FileTypes.Text
}
