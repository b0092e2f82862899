/*
 * Replaces the completed text with a live template of a make call whose type comes from data the
 * completion provider stored on the item.
 */
package com.selradex.completion

import com.selradex.psi.GoFile
import com.selradex.refactor.template.GoTemplate
import com.intellij.codeInsight.completion.InsertHandler
import com.intellij.codeInsight.completion.InsertionContext
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.openapi.util.TextRange

internal class MakeCallInsertionHandler : InsertHandler<LookupElement> {
  override fun handleInsert(context: InsertionContext, item: LookupElement) {
    // Without a stored type nothing is inserted; a missing array-or-slice flag counts as false.
    val expectedType = item.getUserData(MakeSmartCompletionProvider.GO_MAKE_PRESENTATION_TYPE) ?: return
    val isArray = item.getUserData(MakeSmartCompletionProvider.GO_MAKE_CORE_TYPE_IS_ARRAY_OR_SLICE) ?: false
    val file = context.file as? GoFile ?: return
    val template = GoTemplate(file)
    template.addTextSegment("make(")
    GoTemplate.TypeVariableBuilder
      .create(template)
      .build(expectedType)
    // For arrays and slices a length argument is added, with its default "0" selected so typing
    // replaces it.
    if (isArray) {
      template.addTextSegment(", ")
      template.addSelectionStartVariable()
      template.addVariable("0", false)
      template.addSelectionEndVariable()
    }
    // The caret ends just before the closing parenthesis once the template is finished.
    template.addEndVariable()
    template.addTextSegment(")")
    template.startTemplate(context.editor, context.startOffset, "", TextRange.create(context.startOffset, context.tailOffset))
  }
}
