package com.selradex.microservices.references

import com.selradex.psi.GoStringLiteral
import com.intellij.microservices.http.HttpHeaderReference
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.util.ProcessingContext

/**
 * Gives a Go string literal that names an HTTP header one header reference spanning its value text, quotes
 * excluded; other elements get none.
 */
internal class GoHeaderNameReferenceProvider : PsiReferenceProvider() {
  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
    if (element !is GoStringLiteral) return PsiReference.EMPTY_ARRAY
    return arrayOf(HttpHeaderReference(element, ElementManipulators.getValueTextRange(element)))
  }
}
