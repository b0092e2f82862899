/*
 * Gives a Go string literal a single authority reference built from its value text and value
 * range; any other element gets an empty array.
 */
package com.selradex.microservices.references

import com.selradex.psi.GoStringLiteral
import com.intellij.microservices.url.references.AuthorityReference
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.util.ProcessingContext

internal class GoUrlAuthorityReferenceProvider : PsiReferenceProvider() {

  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
    if (element !is GoStringLiteral) {
      return PsiReference.EMPTY_ARRAY
    }

    // The text and the range both come from the element manipulator, so the reference text matches
    // exactly the characters the range covers.
    val valueText = ElementManipulators.getValueText(element)
    val host = element as PsiLanguageInjectionHost
    val rangeInElement = ElementManipulators.getValueTextRange(element)
    return arrayOf(AuthorityReference(valueText, host, rangeInElement))
  }
}
