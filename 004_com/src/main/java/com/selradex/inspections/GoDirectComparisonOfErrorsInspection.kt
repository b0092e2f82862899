/*
 * Finds Go code that compares error values with == or != or switches on an error against error
 * cases, but only where the SDK supports errors.Is and errors.As, and offers quick fixes that
 * rewrite it as errors.Is calls. The visitor checks conditional expressions and expression
 * switches, and both fixes repeat those checks before editing. A shared safety test exempts nil,
 * io.EOF and expressions inside an Is(error) bool method on an error type, and these stay as plain
 * equality. The fixes need an editor and rebuild the replacement text as GoTemplate segments
 * inside withTemplate over the original element's range.
 */
package com.selradex.inspections

import com.selradex.i18n.GoBundle
import com.selradex.inspections.GoErrorHandlingUtil.addCaseClauseBody
import com.selradex.inspections.GoErrorHandlingUtil.addFirstArgument
import com.selradex.inspections.GoErrorHandlingUtil.addFunctionCall
import com.selradex.inspections.GoErrorHandlingUtil.addList
import com.selradex.inspections.GoErrorHandlingUtil.addSwitchInitStatement
import com.selradex.inspections.GoErrorHandlingUtil.addWhitespaceAndCommentAfterInitStatement
import com.selradex.inspections.GoErrorHandlingUtil.addWhitespaceAndCommentsAfterSwitch
import com.selradex.inspections.GoErrorHandlingUtil.declareVarForSwitchExpr
import com.selradex.inspections.GoErrorHandlingUtil.elementsInBetween
import com.selradex.inspections.GoErrorHandlingUtil.elementsToChild
import com.selradex.inspections.GoErrorHandlingUtil.goSdkSupportsErrorsIsAndAs
import com.selradex.inspections.GoErrorHandlingUtil.implementsErrorInterface
import com.selradex.inspections.GoErrorHandlingUtil.isBuiltInErrorType
import com.selradex.inspections.GoErrorHandlingUtil.isEqualityComparisonWithErrors
import com.selradex.inspections.GoErrorHandlingUtil.isErrorType
import com.selradex.inspections.GoErrorHandlingUtil.isNotEqualOperator
import com.selradex.inspections.GoErrorHandlingUtil.getText
import com.selradex.inspections.GoErrorHandlingUtil.withTemplate
import com.selradex.inspections.core.GoInspectionBase
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoCompositeElement
import com.selradex.psi.GoConditionalExpr
import com.selradex.psi.GoExprSwitchStatement
import com.selradex.psi.GoExpression
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionLit
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoParameterDeclaration
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoVarDefinition
import com.selradex.psi.GoVarSpec
import com.selradex.psi.GoVisitor
import com.selradex.psi.impl.GoExpressionUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.refactor.template.GoLookupExpression
import com.selradex.refactor.template.GoTemplate
import com.selradex.util.GoStdlibUtil
import com.intellij.codeInsight.lookup.LookupFocusDegree
import com.intellij.codeInsight.template.impl.MacroCallNode
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiFile
import com.intellij.psi.util.parentOfType
import com.intellij.psi.util.parentOfTypes
import com.intellij.psi.util.startOffset

import kotlin.math.abs
import kotlin.reflect.KClass

class GoDirectComparisonOfErrorsInspection : GoInspectionBase() {
  override fun buildVisitor(holder: GoProblemsHolder, session: LocalInspectionToolSession): PsiElementVisitor {
    return object : GoVisitor() {
      /**
       * Reports only when the expression is an equality comparison involving errors and neither
       * operand is exempt.
       */
      override fun visitConditionalExpr(conditonalExpr: GoConditionalExpr) {
        if (!goSdkSupportsErrorsIsAndAs(conditonalExpr)) return

        if (isEqualityComparisonWithErrors(conditonalExpr) && !isSafeToCompareWithErrors(conditonalExpr)) {
          holder.registerProblem(
            conditonalExpr,
            message("go.inspection.problem.comparison.with.errors.using.equality.fails.on.wrapped.errors"),
            GoUseErrorIsInEqualityConditionQuickFix(conditonalExpr),
          )
        }
      }

      /**
       * The problem is anchored on the switch condition; isSwitchOnErrors returns true only after
       * reading a non-null condition, so the !! holds here.
       */
      override fun visitExprSwitchStatement(switchStatement: GoExprSwitchStatement) {
        if (!goSdkSupportsErrorsIsAndAs(switchStatement)) return

        if (isSwitchOnErrors(switchStatement)) {
          holder.registerProblem(
            switchStatement.condition!!,
            message("go.inspection.problem.switch.on.error.fails.on.wrapped.errors"),
            GoUseErrorIsInSwitchStatementQuickFix(switchStatement),
          )
        }
      }
    }
  }

  /**
   * Safe when either side is nil or io.EOF, or the comparison sits inside an error type's Is
   * method. A missing right operand makes the whole check false, so exemption cannot come from the
   * left side alone in that case.
   */
  private fun isSafeToCompareWithErrors(conditionalExpr: GoConditionalExpr): Boolean {
    val left = conditionalExpr.left
    val right = conditionalExpr.right ?: return false
    return isSafeToCompareWithErrors(left) || isSafeToCompareWithErrors(right)
  }

  /**
   * Needs at least one case clause and an error-typed condition that is not itself exempt. For
   * example, `switch err { case nil: ...; case ErrX: ... }` passes because ErrX needs errors.Is.
   */
  private fun isSwitchOnErrors(switchStatement: GoExprSwitchStatement): Boolean {
    if (switchStatement.exprCaseClauseList.isEmpty()) return false

    val cond = switchStatement.condition ?: return false
    if (isSafeToCompareWithErrors(cond)) return false
    if (!isErrorType(cond)) return false

    return hasClauseExpressionsWithErrorType(switchStatement)
  }

  /**
   * Default clauses are skipped and expressions are scanned in source order, returning at the
   * first decisive one. nil is error-compatible and exempt, so it passes both checks. With `case
   * ErrX, 5` the result is true at ErrX; with `case 5, ErrX` it is false at 5.
   */
  private fun hasClauseExpressionsWithErrorType(switchStatement: GoExprSwitchStatement): Boolean {
    for (caseClause in switchStatement.exprCaseClauseList) {
      if (caseClause.default != null) continue
      for (expr in caseClause.expressionList) {
        // any case expression that is neither an error nor nil disqualifies the whole switch
        if (!isErrorType(expr) && !GoExpressionUtil.isNil(expr)) return false
        if (!isSafeToCompareWithErrors(expr)) return true
      }
    }
    return false
  }

  /**
   * The Is-method test looks at the method enclosing the expression, not at the expression's own
   * value.
   */
  private fun isSafeToCompareWithErrors(expr: GoExpression): Boolean {
    return GoExpressionUtil.isNil(expr) ||
           GoStdlibUtil.isStdLibNamedElement(expr, "io", "EOF", expr) ||
           definedIsMethodOnErrorType(expr.parentOfType<GoMethodDeclaration>())
  }

  /**
   * Matches a method named Is that returns a boolean and takes exactly one parameter of the
   * built-in error type, on a receiver implementing error. singleOrNull counts parameter names, so
   * `Is(a, b error)` has two definitions and fails.
   */
  private fun definedIsMethodOnErrorType(method: GoMethodDeclaration?): Boolean {
    if (method == null) return false

    val signature = method.signature ?: return false
    val singleParameter = signature.parameters.definitionList.singleOrNull() ?: return false

    return method.name == "Is" &&
           GoTypeUtil.isBoolean(signature.resultType, method) &&
           implementsErrorInterface(method.receiver?.type, method) &&
           isBuiltInErrorType(singleParameter.getGoType(null), method)
  }

  /**
   * The family name reuses the display text. Batch mode is off, which fits invoke doing nothing
   * without an editor.
   */
  private abstract class GoUseErrorIsQuickFix(elem: PsiElement) : LocalQuickFixAndIntentionActionOnPsiElement(elem) {
    override fun getFamilyName(): String = name
    override fun availableInBatchMode(): Boolean = false
  }

  private inner class GoUseErrorIsInEqualityConditionQuickFix(elem: PsiElement) : GoUseErrorIsQuickFix(elem) {
    override fun getText(): String = GoBundle.message("go.fix.replace.equality.check.with.errors.is")

    override fun invoke(project: Project, psiFile: PsiFile, editor: Editor?, startElement: PsiElement, endElement: PsiElement) {
      if (editor == null) return

      // The element is checked again because the code may have changed since it was highlighted.
      val cond = startElement as? GoConditionalExpr ?: return
      if (!isEqualityComparisonWithErrors(cond)) return

      // The template replaces the conditional's whole text range, starting at its offset.
      withTemplate(editor, psiFile as GoFile, cond.startOffset, cond.textRange) { invokeTemplate(this, cond) }
    }

    /**
     * For `err != ErrX` this emits `!` followed by errors.Is(FIRST, SECOND). FIRST is a lookup
     * offering both operand texts with the preferred one first. SECOND is computed by
     * SecondArgumentForErrorIsCallMacro from the same ordered pair.
     */
    private fun invokeTemplate(template: GoTemplate, cond: GoConditionalExpr) {
      val left = cond.left
      val right = cond.right!!
      val arguments: Pair<String, String>

      if (isNotEqualOperator(cond)) {
        template.addTextSegment("!")
      }

      arguments = getArgumentsForErrorsIs(left, right, cond)

      template.addFunctionCall(
        "errors.Is",
        {
          addPrimaryVariable(
            "FIRST",
            GoLookupExpression(linkedSetOf(arguments.first, arguments.second), LookupFocusDegree.FOCUSED),
          )
        },
        {
          addVariable(
            "SECOND",
            MacroCallNode(SecondArgumentForErrorIsCallMacro(arguments)),
            false,
          )
        }
      )
    }

    /**
     * Decides which operand is suggested first. When both are defined in the condition's function,
     * the one defined nearer comes first, and ties or unresolved distances keep source order. When
     * only one is local, that one comes first. Otherwise a side resolving to a var definition goes
     * second. Example: in `ErrNotFound == err`, with err a parameter and ErrNotFound a package
     * var, the pair is ("err", "ErrNotFound").
     */
    private fun getArgumentsForErrorsIs(
      left: GoExpression,
      right: GoExpression,
      cond: GoConditionalExpr,
    ): Pair<String, String> {
      val leftText = left.text
      val rightText = right.text

      val isLeftDefinedInSameFunctionScope = isDefinedInTheSameFunctionScope(left, cond)
      val isRightDefinedInSameFunctionScope = isDefinedInTheSameFunctionScope(right, cond)

      if (isLeftDefinedInSameFunctionScope && isRightDefinedInSameFunctionScope) {
        val leftDistance = distanceToDefinition(left, cond)
        val rightDistance = distanceToDefinition(right, cond)

        // return the order that suggests that left side is more close to cond
        return if (leftDistance != null && rightDistance != null) {
          if (leftDistance < rightDistance) {
            leftText to rightText
          } else if (rightDistance < leftDistance) {
            rightText to leftText
          } else {
            leftText to rightText
          }
        }
        else leftText to rightText
      }

      return when {
        isLeftDefinedInSameFunctionScope -> leftText to rightText
        isRightDefinedInSameFunctionScope -> rightText to leftText

        isReferenceToVar(left) -> rightText to leftText
        isReferenceToVar(right) -> leftText to rightText
        else -> leftText to rightText
      }
    }

    /**
     * Measures the absolute offset gap between the condition and the definition's anchor. The
     * anchor is the whole var spec, the parameter list for a parameter, or else the resolved
     * element. Example: a var spec at 100 and a condition at 340 gives 240. Non-reference
     * expressions give null.
     */
    private fun distanceToDefinition(expr: GoExpression, cond: GoConditionalExpr): Int? {
      if (expr is GoReferenceExpression) {
        val resolved = expr.reference.resolve()
        val startOffset = when (val parent = resolved?.parent) {
          is GoVarSpec -> parent.startOffset
          is GoParameterDeclaration -> parent.parent?.startOffset
          else -> resolved?.startOffset
        }
        return startOffset?.let { abs(it - cond.startOffset) }
      }

      return null
    }

    /**
     * Compares the nearest enclosing function or method declaration, or function literal, of the
     * definition and of the condition. A variable from an outer function used inside a closure
     * therefore counts as a different scope.
     */
    private fun isDefinedInTheSameFunctionScope(expr: GoExpression, cond: GoConditionalExpr): Boolean {
      if (expr is GoReferenceExpression) {
        val parents: Array<KClass<out GoCompositeElement>> = arrayOf(GoFunctionOrMethodDeclaration::class, GoFunctionLit::class)
        val exprParent = expr.reference.resolve()?.parentOfTypes(*parents)
        val condParent = cond.parentOfTypes(*parents)
        return exprParent == condParent
      }
      return false
    }

    /**
     * True for any reference resolving to a var definition; this is reached only when neither
     * operand is defined in the condition's own function.
     */
    private fun isReferenceToVar(expr: GoExpression) = (expr as? GoReferenceExpression)?.resolve() is GoVarDefinition
  }

  private inner class GoUseErrorIsInSwitchStatementQuickFix(elem: PsiElement) : GoUseErrorIsQuickFix(elem) {
    override fun getText(): String = GoBundle.message("go.fix.replace.switch.on.errors.with.errors.is")

    override fun invoke(project: Project, psiFile: PsiFile, editor: Editor?, startElement: PsiElement, endElement: PsiElement) {
      if (editor == null) return

      // The switch is checked again because the code may have changed since it was highlighted.
      val switchStatement = startElement as? GoExprSwitchStatement ?: return
      if (!isSwitchOnErrors(switchStatement)) return

      withTemplate(editor, psiFile as GoFile, switchStatement.startOffset, switchStatement.textRange) {
        addSwitchStatement(this, switchStatement)
      }
    }

    /**
     * A variable is introduced only for a call condition compared by more than one non-default
     * case expression. `switch f() { case ErrA, ErrB: }` counts 2 and returns true, so errors.Is
     * does not repeat f() per case.
     */
    private fun shouldIntroduceNewVariable(switchStatement: GoExprSwitchStatement): Boolean {
      if (switchStatement.condition is GoCallExpr) {
        val countClauseExpressions = switchStatement.exprCaseClauseList
          .filter { caseClause -> caseClause.default == null }
          .sumOf { caseClause -> caseClause.expressionList.size }

        // introduce a variable if more than one case compares something with the call expr
        return countClauseExpressions > 1
      }

      return false

    }

    /**
     * Rebuilds the switch piece by piece. Text between tokens (whitespace and comments) is copied
     * from the original, while each case expression is regenerated by addCondition.
     */
    private fun addSwitchStatement(template: GoTemplate, switchStatement: GoExprSwitchStatement) {
      val shouldIntroduceNewVariableForCallExpr = shouldIntroduceNewVariable(switchStatement)

      val switchInitStatement = switchStatement.initStatement
      // isSwitchOnErrors, checked in invoke, guarantees a non-null condition.
      val switchConditionExpr = switchStatement.condition!!

      if (shouldIntroduceNewVariableForCallExpr) {
        template.declareVarForSwitchExpr(switchInitStatement, switchConditionExpr)
      }

      template.addTextSegment("switch")
      template.addWhitespaceAndCommentsAfterSwitch(switchStatement.switchStart, switchInitStatement, switchStatement.statement!!)
      template.addSwitchInitStatement(switchInitStatement, switchConditionExpr, shouldIntroduceNewVariableForCallExpr)
      template.addWhitespaceAndCommentAfterInitStatement(switchInitStatement, switchStatement.semicolon, switchConditionExpr)
      template.addTextSegment("{")

      if (switchStatement.lbrace != null) {
        // first() is safe because isSwitchOnErrors rejects switches with no case clauses.
        template.addTextSegment(elementsInBetween(switchStatement.lbrace!!, switchStatement.exprCaseClauseList.first()).getText())
      }

      switchStatement.exprCaseClauseList.forEachIndexed { _, caseClause ->
        val colon = caseClause.colon
        // Each clause copies its leading text up to the keyword, re-emits the keyword, then the
        // body after the colon. A clause with neither keyword is copied verbatim.
        when {
          caseClause.default != null -> {
            template.addTextSegment(elementsToChild(caseClause, caseClause.default!!).getText())
            template.addTextSegment("default")
            template.addCaseClauseBody(colon, caseClause.default!!)
          }
          caseClause.case != null -> {
            template.addTextSegment(elementsToChild(caseClause, caseClause.case!!).getText())
            template.addTextSegment("case")
            if (caseClause.expressionList.isNotEmpty()) {
              template.addTextSegment(elementsInBetween(caseClause.case!!, caseClause.expressionList.first()).getText())
            }
            template.addList(caseClause.expressionList, { expr ->
              addCondition(this, expr, switchConditionExpr, shouldIntroduceNewVariableForCallExpr)
            })
            // The body is anchored after the first expression, or after the case keyword when the
            // list is empty.
            template.addCaseClauseBody(colon, caseClause.expressionList.firstOrNull() ?: caseClause.case!!)
          }
          else -> template.template.addTextSegment(caseClause.text)
        }
      }

      template.addTextSegment("}")
    }

    /**
     * Exempt expressions such as nil or io.EOF stay as `cond == expr`, and all others become
     * errors.Is(cond, expr). `case nil, ErrX` with condition err yields `err == nil` and
     * `errors.Is(err, ErrX)`. The flag tells addFirstArgument whether a variable was introduced
     * for a call condition.
     */
    private fun addCondition(
      template: GoTemplate,
      expr: GoExpression,
      switchConditionExpr: GoExpression,
      shouldIntroduceNewVariableForCallExpr: Boolean,
    ) {
      val firstArg = switchConditionExpr.text
      val secondArg = expr.text

      if (isSafeToCompareWithErrors(expr)) {
        template.addFirstArgument(firstArg, shouldIntroduceNewVariableForCallExpr)
        template.addTextSegment("==")
        template.addTextSegment(secondArg)
      } else {
        template.addFunctionCall(
          "errors.Is",
          { addFirstArgument(firstArg, shouldIntroduceNewVariableForCallExpr) },
          { addTextSegment(secondArg) }
        )
      }
    }
  }
}
