/*
 * Keeps the update annotator off every file except go.mod and go.work; other annotators and files
 * pass through unaffected.
 */
package com.selradex.vgo.mod.inspections.golist

import com.intellij.lang.ExternalAnnotatorsFilter
import com.intellij.lang.annotation.ExternalAnnotator
import com.intellij.psi.PsiFile

class VgoGoListUpdateAnnotatorFilter : ExternalAnnotatorsFilter {
  override fun isProhibited(annotator: ExternalAnnotator<*, *>, file: PsiFile): Boolean =
    annotator is VgoGoListUpdateAnnotator && !annotator.isFileSupported(file)
}
