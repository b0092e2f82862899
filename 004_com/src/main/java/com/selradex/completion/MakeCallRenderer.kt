/*
 * Draws the cheap presentation of a make-call item from the type and array-or-slice flag stored on
 * it.
 */
package com.selradex.completion

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementPresentation
import com.intellij.codeInsight.lookup.LookupElementRenderer

internal class MakeCallRenderer : LookupElementRenderer<LookupElement>() {
  override fun renderElement(element: LookupElement, presentation: LookupElementPresentation) {
    // Items without a stored type are left as they are.
    val expectedType = element.getUserData(MakeSmartCompletionProvider.GO_MAKE_PRESENTATION_TYPE) ?: return
    val typePresentationText = expectedType.presentationText
    val isArray = element.getUserData(MakeSmartCompletionProvider.GO_MAKE_CORE_TYPE_IS_ARRAY_OR_SLICE) ?: false
    presentation.typeText = typePresentationText
    // For lookup string "make", type text "[]int" and the flag set, the item reads "make([]int,
    // 0)"; without the flag it reads "make([]int)".
    presentation.itemText = buildString {
      append(element.lookupString)
      append("(")
      append(typePresentationText)
      if (isArray) {
        append(", 0")
      }
      append(")")
    }
    presentation.isTypeGrayed = true
  }
}
