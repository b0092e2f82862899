/*
 * PSI root of a parsed corpus file, bound to GoFuzzCorpusLanguage and always reporting
 * GoFuzzCorpusFileType as its type.
 */
package com.selradex.execution.testing.frameworks.gofuzz.corpus

import com.intellij.extapi.psi.PsiFileBase
import com.intellij.openapi.fileTypes.FileType
import com.intellij.psi.FileViewProvider

class GoFuzzCorpusFile(viewProvider: FileViewProvider) : PsiFileBase(viewProvider, GoFuzzCorpusLanguage) {
  override fun getFileType(): FileType = GoFuzzCorpusFileType
}
