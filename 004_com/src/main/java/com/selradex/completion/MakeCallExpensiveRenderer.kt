/*
 * Renders a make-call item first through the cheaper renderer, then adds details that need the
 * item's PSI element.
 */
package com.selradex.completion

import com.selradex.GoIcons
import com.selradex.psi.GoNamedElement
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementPresentation
import com.intellij.codeInsight.lookup.LookupElementRenderer

internal class MakeCallExpensiveRenderer(
  private val inexpensiveRenderer: LookupElementRenderer<LookupElement>
) : LookupElementRenderer<LookupElement>() {

  override fun renderElement(element: LookupElement, presentation: LookupElementPresentation) {
    inexpensiveRenderer.renderElement(element, presentation)
    // Items without a Go named element keep only the cheap rendering; otherwise the icon is set
    // and deprecated elements are struck out.
    val namedElement = element.psiElement as? GoNamedElement ?: return
    presentation.icon = GoIcons.FUNCTION
    presentation.isStrikeout = namedElement.isDeprecated
  }
}
