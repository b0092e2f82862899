/*
 * Recognizes Go error values and comparisons of them, and builds live templates that regenerate a
 * switch statement using function calls with two arguments and an "errors" import. The template
 * helpers are GoTemplate extensions meant to run inside the block given to withTemplate. The
 * switch helpers share one rule from shouldIntroduceVariableToOuterScope: a missing init statement
 * or a plain short variable declaration takes the new ERR variable inline in the switch header,
 * and any other init statement is written before the switch by declareVarForSwitchExpr. Sibling
 * text between PSI elements is copied so whitespace and comments survive the rewrite.
 */
package com.selradex.inspections

import com.selradex.GoTypes
import com.selradex.codeInsight.imports.GoImport
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoConditionalExpr
import com.selradex.psi.GoExpression
import com.selradex.psi.GoFile
import com.selradex.psi.GoSimpleStatement
import com.selradex.psi.GoStatement
import com.selradex.psi.GoSwitchStart
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeCaseClause
import com.selradex.psi.GoTypeList
import com.selradex.psi.impl.GoExpressionUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.refactor.template.GoTemplate
import com.selradex.sdk.GoSdkUtil
import com.selradex.sdk.GoSdkVersion
import com.selradex.util.GoStdlibUtil
import com.intellij.codeInsight.template.impl.ConstantNode
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.util.siblings
import kotlin.jvm.JvmStatic

object GoErrorHandlingUtil {

  /**
   * Template variable for the new error variable, with ERR_VAR_VALUE as its initial text;
   * addFirstArgument uses the same literal, so the two must stay equal.
   */
  private const val ERR_VAR = "ERR"

  private const val ERR_VAR_VALUE = "err"

  @JvmStatic
  fun isEqualityComparisonWithErrors(expr: GoExpression): Boolean {
    // True only for == or != with both operands error-typed; because isErrorType accepts nil, `err
    // != nil` qualifies, and a missing right operand returns false.
    val conditionalExpr = expr as? GoConditionalExpr ?: return false
    val left = conditionalExpr.left
    val right = conditionalExpr.right ?: return false
    if (!isEqualOperator(conditionalExpr) && !isNotEqualOperator(conditionalExpr)) {
      return false
    }
    return isErrorType(left) && isErrorType(right)
  }

  @JvmStatic
  fun isErrorType(expr: GoExpression?): Boolean {
    // A nil literal counts as an error so that comparisons against nil match; otherwise the type
    // must be the built-in error or implement the error interface.
    if (GoExpressionUtil.isNil(expr)) return true
    val exprType = expr?.getGoType(null)
    return GoTypeUtil.isError(exprType, expr) || implementsErrorInterface(exprType, expr)
  }

  @JvmStatic
  fun implementsErrorInterface(type: GoType?, context: PsiElement?): Boolean {
    return GoStdlibUtil.implementsError(type, context)
  }

  fun isBuiltInErrorType(type: GoType?, context: PsiElement): Boolean {
    return GoTypeUtil.isError(type, context)
  }

  private fun isEqualOperator(condExpr: GoConditionalExpr): Boolean {
    return GoExpressionUtil.getOperatorType(condExpr) == GoTypes.EQ
  }

  fun isNotEqualOperator(condExpr: GoConditionalExpr): Boolean {
    return GoExpressionUtil.getOperatorType(condExpr) == GoTypes.NOT_EQ
  }

  fun withTemplate(editor: Editor,
                   file: GoFile,
                   offset: Int,
                   rangeToDelete: TextRange?,
                   invoke: GoTemplate.() -> Unit) {
    val template = GoTemplate(file)
    // The builder block adds its segments first, so the end variable appended next always comes
    // after all generated text.
    template.invoke()
    template.addEndVariable()
    template.startTemplate(editor, offset, null, rangeToDelete, setOf(GoImport("errors")))
  }

  /**
   * Only a definite YES counts; any other answer from the SDK check makes this false.
   */
  fun goSdkSupportsErrorsIsAndAs(element: PsiElement): Boolean =
    GoSdkUtil.featureSupported(element, true, GoSdkVersion::supportsErrorsIsAndErrorsAs) == GoSdkUtil.FeatureSupported.YES

  fun GoTemplate.addSwitchInitStatement(switchInitStatement: GoStatement?, switchConditionExpr: GoExpression,
                                        shouldIntroduceNewVariableForCallExpr: Boolean) {
    // With a new variable needed, a null or plain short-declaration init is rebuilt here, and any
    // other init adds nothing because declareVarForSwitchExpr writes it above the switch. Without
    // a new variable, an existing init is copied verbatim with its semicolon, and a null init adds
    // nothing.
    when {
      shouldIntroduceNewVariableForCallExpr -> {
        if (!shouldIntroduceVariableToOuterScope(switchInitStatement)) {
          addNewVariablesToSwitchInitStatement(switchInitStatement, switchConditionExpr)
        }
      }
      switchInitStatement != null -> {
        addTextSegment(switchInitStatement.text)
        addTextSegment(";")
      }
    }
  }

  // Init statements other than a short variable declaration cannot take the new variable and have to be moved out
  private fun shouldIntroduceVariableToOuterScope(switchInitStatement: GoStatement?): Boolean {
    // A null init returns false, so the variable can go into the header; a simple statement stays
    // inline only if its statement, expression and leftHandExprList are all null.
    if (switchInitStatement !is GoSimpleStatement) return switchInitStatement != null
    return switchInitStatement.statement != null ||
           switchInitStatement.expression != null ||
           switchInitStatement.leftHandExprList != null
  }

  private fun GoTemplate.addNewVariablesToSwitchInitStatement(switchInitStatement: GoStatement?, expr: GoExpression) {
    val varDecl = (switchInitStatement as? GoSimpleStatement)?.shortVarDeclaration
    // Existing names come first, each with a trailing separator: init `a := g()` and expr `f()`
    // give `a, ERR := g(), f();`, and a null init gives `ERR := f();`.
    addList(varDecl?.varDefinitionList?.map { it.identifier }, { addTextSegment(it.text) }, true)
    addVariable(ERR_VAR, ConstantNode(ERR_VAR_VALUE), true)
    addWhiteSpace()
    addTextSegment(":=")
    addWhiteSpace()
    addList(varDecl?.expressionList, { addTextSegment(it.text) }, true)
    addTextSegment(expr.text)
    addTextSegment(";")
  }

  fun GoTemplate.declareVarForSwitchExpr(switchInitStatement: GoStatement?, expr: GoExpression) {
    // Writes nothing when the variable can go inline; otherwise emits the original init on its own
    // line, then `ERR := expr`, e.g. `x = g()` then `err := f()`.
    if (!shouldIntroduceVariableToOuterScope(switchInitStatement)) return
    assert(switchInitStatement != null) { "When shouldIntroduceVariableToOuterScope returns true, this variable is not null " }
    addTextSegment(switchInitStatement!!.text)
    addTextSegment("\n")
    addVariable(ERR_VAR, ConstantNode(ERR_VAR_VALUE), true)
    addWhiteSpace()
    addTextSegment(":=")
    addWhiteSpace()
    addTextSegment(expr.text)
    addTextSegment("\n")
  }

  fun <T> GoTemplate.addList(elements: List<T>?, onEach: GoTemplate.(T) -> Unit, trailingSep: Boolean = false, sep: String = ",") {
    // A null or empty list adds nothing; [a, b] gives `a, b` normally and `a, b, ` with
    // trailingSep.
    elements?.forEachIndexed { i, elem ->
      onEach(elem)
      if (trailingSep || i < elements.lastIndex) {
        addTextSegment(sep)
        addWhiteSpace()
      }
    }
  }

  fun GoTemplate.addFunctionCall(funcName: String, addFirstArg: GoTemplate.() -> Unit, addSecondArg: GoTemplate.() -> Unit) {
    addTextSegment(funcName)
    addTextSegment("(")
    addFirstArg()
    addTextSegment(",")
    addWhiteSpace()
    addSecondArg()
    addTextSegment(")")
  }

  fun GoTemplate.addCaseClauseBody(colon: PsiElement?, defaultElement: PsiElement) {
    addTextSegment(":")
    // Copies every sibling after the colon, or after defaultElement when there is no colon, so the
    // clause body keeps its comments and layout.
    addTextSegment((colon ?: defaultElement).elementsFrom().getText())
    addTextSegment("\n")
  }

  fun GoTemplate.addFirstArgument(arg: String, shouldIntroduceNewVariableForCallExpr: Boolean) {
    if (shouldIntroduceNewVariableForCallExpr) {
      // Refers to the same ERR variable declared in the init statement instead of the original
      // argument text.
      addVariableSegment("ERR")
    } else {
      addTextSegment(arg)
    }
  }

  fun GoTemplate.addWhitespaceAndCommentAfterInitStatement(switchInitStatement: GoStatement?, semicolon: PsiElement?, switchCondition: PsiElement) {
    when {
      // Prefers the gap after the semicolon; without one it takes the gap after the init
      // statement, and with neither it adds nothing.
      semicolon != null ->
        addTextSegment(elementsInBetween(semicolon, switchCondition).getText())
      switchInitStatement != null ->
        addTextSegment(elementsInBetween(switchInitStatement, switchCondition).getText())
    }
  }

  fun GoTemplate.addWhitespaceAndCommentsAfterSwitch(switchStart: GoSwitchStart, switchInitStatement: GoStatement?, default: PsiElement) {
    when {
      // Copies what lies between the switch keyword and the init statement, or up to default when
      // there is no init.
      switchInitStatement != null -> addTextSegment(elementsInBetween(switchStart, switchInitStatement).getText())
      else -> addTextSegment(elementsInBetween(switchStart, default).getText())
    }
  }

  fun Sequence<PsiElement>.getText(): String =
    joinToString(separator = "") { it.text }

  // Following siblings, not including this element
  private fun PsiElement.elementsFrom(): Sequence<PsiElement> =
    siblings(withSelf = false)

  /**
   * Children of parent up to but excluding toExcluding; if that element is never met, every child
   * is returned.
   */
  fun elementsToChild(parent: PsiElement, toExcluding: PsiElement): Sequence<PsiElement> =
    parent.firstChild.siblings(withSelf = true)
      .takeWhile { it != toExcluding }

  /**
   * If toExcluding is not a following sibling, the sequence runs to the last sibling.
   */
  fun elementsInBetween(fromExcluding: PsiElement, toExcluding: PsiElement): Sequence<PsiElement> =
    fromExcluding.elementsFrom()
      .takeWhile { it != toExcluding }

  @JvmStatic
  fun isErrorsIsCall(expr: GoExpression?): Boolean {
    // Unwrapping a unary not lets `!errors.Is(...)` match as well.
    val expression = GoExpressionUtil.unwrapUnaryNot(expr)
    val callExpr = expression as? GoCallExpr ?: return false
    return GoStdlibUtil.isStdLibCall(callExpr, "errors", "Is")
  }

  @JvmStatic
  fun isErrorsAsCall(expr: GoExpression?): Boolean {
    val expression = GoExpressionUtil.unwrapUnaryNot(expr)
    val callExpr = expression as? GoCallExpr ?: return false
    return GoStdlibUtil.isStdLibCall(callExpr, "errors", "As")
  }

  @JvmStatic
  fun getTypeCaseClauseTypes(clause: GoTypeCaseClause) : List<GoType> {
    val type = clause.type
    // A clause listing several types yields each of them; a single type becomes a one-element
    // list, and a null type gives an empty list.
    return when (type) {
      is GoTypeList -> type.typeList
      else -> listOfNotNull(type)
    }
  }
}
