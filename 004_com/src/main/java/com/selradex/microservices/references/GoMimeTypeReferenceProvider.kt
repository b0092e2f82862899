package com.selradex.microservices.references

import com.selradex.psi.GoStringLiteral
import com.intellij.microservices.mime.MimeTypeReference
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.util.ProcessingContext

/**
 * Gives a Go string literal that names a MIME type one MIME type reference spanning its value text, quotes
 * excluded; other elements get none.
 */
internal class GoMimeTypeReferenceProvider : PsiReferenceProvider() {
  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
    if (element !is GoStringLiteral) return PsiReference.EMPTY_ARRAY
    return arrayOf(MimeTypeReference(element, ElementManipulators.getValueTextRange(element)))
  }
}
