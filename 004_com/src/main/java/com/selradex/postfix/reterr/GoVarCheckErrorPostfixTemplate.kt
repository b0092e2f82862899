/*
 * Postfix template that turns an expression returning an error into a short variable declaration
 * of all its results, followed by an early return when the error is non-nil. It finds the
 * enclosing statement, builds live-template text with one variable per result, deletes the
 * statement and starts the template in its place, so the user tabs through the suggested names and
 * the return values.
 */
package com.selradex.postfix.reterr

import com.selradex.editor.template.GoErrorVariableDefinitionMacro
import com.selradex.editor.template.GoSuggestVariableNameMacro
import com.selradex.postfix.GoPostfixTemplateExpressionCondition
import com.selradex.postfix.GoPostfixTemplateProvider
import com.selradex.psi.GoExpression
import com.selradex.psi.GoStatement
import com.intellij.codeInsight.template.TemplateManager
import com.intellij.codeInsight.template.impl.ConstantNode
import com.intellij.codeInsight.template.impl.MacroCallNode
import com.intellij.codeInsight.template.impl.TemplateImpl
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateWithExpressionSelector
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.endOffset
import com.intellij.psi.util.startOffset

class GoVarCheckErrorPostfixTemplate : PostfixTemplateWithExpressionSelector(
  "varCheckError",
  "varCheckError",
  "err := f(); if err != nil { return }",
  GoPostfixTemplateProvider.findAllExpressions(GoPostfixTemplateExpressionCondition.GoExpressionWithErrorResult()),
  null
) {
  override fun expandForChooseExpression(expression: PsiElement, editor: Editor) {
    handleError((expression as GoExpression), editor)
  }

  companion object {
    fun handleError(expression: GoExpression, editor: Editor) {
      val statement = PsiTreeUtil.getParentOfType(expression, GoStatement::class.java) ?: return
      // When no result count and error position are available, nothing is changed.
      val resultsCountAndErrorIndex = GoErrorVariableDefinitionMacro.getResultsCountAndErrorIndex(expression) ?: return
      val resultsCount = resultsCountAndErrorIndex.first
      val errorIndex = resultsCountAndErrorIndex.second
      // For 3 results with the error at index 2 this gives DEF0, DEF1, ERR, joined below into
      // "$DEF0$, $DEF1$, $ERR$".
      val definitions: List<String> = (0 until resultsCount).map { if (it != errorIndex) "DEF$it" else "ERR" }
      val definitionTemplateVariables: String = definitions.joinToString { "\$$it\$" }
      val templateText = "$definitionTemplateVariables := \$EXPR\$\n" +
                         "if \$ERR\$ != nil {\n" +
                         "return \$VALUES\$\$END\$\n" +
                         "}"

      val template = TemplateImpl("", templateText, "").apply {
        isToReformat = true
      }
      // Each result name is suggested by a macro, defaulting to "_" for non-error results and
      // "err" for the error.
      definitions.forEach { definition ->
        template.addVariable(definition, MacroCallNode(GoSuggestVariableNameMacro()),
                             ConstantNode(if (definition != "ERR") "_" else "err"), true)
      }

      // EXPR holds the whole statement's text, not just the selected expression, because the whole
      // statement is what gets deleted and re-inserted.
      template.addVariable("EXPR", ConstantNode(statement.text), false)
      GoErrorExpressionNotNilReturnPostfixTemplate.addReturnValuesVariable(template)

      // The caret must sit at the statement's start before the deletion, because the template is
      // inserted at the caret.
      editor.caretModel.moveToOffset(statement.startOffset)
      editor.document.deleteString(statement.startOffset, statement.endOffset)
      TemplateManager.getInstance(statement.project).startTemplate(editor, template)
    }
  }
}
