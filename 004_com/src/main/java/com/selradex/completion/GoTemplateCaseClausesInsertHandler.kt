/*
 * Expands a chosen completion item into a live template of case clauses for its constant
 * definitions.
 */
package com.selradex.completion

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoConstDefinition
import com.selradex.psi.GoFile
import com.selradex.refactor.template.GoTemplate
import com.selradex.refactor.template.setupConstCaseClauses
import com.intellij.codeInsight.completion.InsertHandler
import com.intellij.codeInsight.completion.InsertionContext
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.openapi.util.TextRange

internal class GoTemplateCaseClausesInsertHandler(
  private val definitions: List<GoConstDefinition>
) : InsertHandler<LookupElement> {
  override fun handleInsert(context: InsertionContext, item: LookupElement) {
    // Non-Go files get no insertion at all.
    val file = (context.file as? GoFile) ?: return
    val template = GoTemplate(file)
    template.setupConstCaseClauses(definitions)
    // The template replaces the text between the start and tail offsets, and its title message
    // receives the number of definitions.
    template.startTemplate(
      context.editor,
      context.startOffset,
      GoBundle.message("go.completion.insert.case.clause", definitions.size),
      TextRange.create(context.startOffset, context.tailOffset)
    )
  }
}
