/*
 * Attaches a single HTTP method reference to a Go string literal; any other element gets an empty
 * array.
 */
package com.selradex.microservices.references

import com.selradex.psi.GoStringLiteral
import com.intellij.microservices.http.HttpMethodReference
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.util.ProcessingContext

internal class GoHttpMethodReferenceProvider : PsiReferenceProvider() {

  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
    if (element !is GoStringLiteral) {
      return PsiReference.EMPTY_ARRAY
    }

    // The reference covers only the value range reported by the manipulator, which leaves out the
    // literal's quotes.
    val rangeInElement = ElementManipulators.getValueTextRange(element)
    return arrayOf(HttpMethodReference(element, rangeInElement))
  }
}
