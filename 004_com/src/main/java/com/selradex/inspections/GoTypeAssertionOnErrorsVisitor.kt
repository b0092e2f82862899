/*
 * Flags type assertions and type switches on error values, which stop matching once an error is
 * wrapped, but only when the Go SDK supports errors.Is and errors.As. For an assertion, it finds
 * the enclosing assignment or var declaration and needs both the asserted value and the target
 * type to implement error, with a target other than the built-in error. Inside an if statement,
 * the condition must also read the ok variable. A type switch is flagged when its guard is an
 * error and a case clause has an error type. An errors.As rewrite fix is attached only in simple
 * shapes; otherwise the problem is still reported, with no fix.
 */
package com.selradex.inspections

import com.selradex.inspections.GoErrorHandlingUtil.goSdkSupportsErrorsIsAndAs
import com.selradex.inspections.GoErrorHandlingUtil.implementsErrorInterface
import com.selradex.inspections.GoErrorHandlingUtil.isBuiltInErrorType
import com.selradex.inspections.GoTypeAssertionOnErrorsInspection.GoUseErrorAsInsteadOfTypeAssertionQuickFix
import com.selradex.inspections.GoTypeAssertionOnErrorsInspection.GoUseErrorAsInsteadOfTypeSwitchOnError
import com.selradex.inspections.core.GoInspectionBase.message
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoTypeAssertionExpr
import com.selradex.psi.GoTypeSwitchStatement
import com.selradex.psi.GoVarDefinition
import com.selradex.psi.GoVisitor

class GoTypeAssertionOnErrorsVisitor(
  private val inspection: GoTypeAssertionOnErrorsInspection, private val holder: GoProblemsHolder
) : GoVisitor() {
  override fun visitTypeAssertionExpr(typeAssertionExpr: GoTypeAssertionExpr) {
    if (!goSdkSupportsErrorsIsAndAs(typeAssertionExpr)) return
    // An assertion that is not part of an assignment or var declaration is not reported, nor is
    // one whose result cannot be read.
    val parent = inspection.getAssignmentOrVarDeclarationParent(typeAssertionExpr) ?: return
    val result = inspection.getTypeAssertionResult(parent) ?: return
    // Only an error value can be handed to errors.As ("recover().(*E)" is no assertion on an error)
    if (!implementsErrorInterface(typeAssertionExpr.expression.getGoType(null), typeAssertionExpr)) return
    if (!implementsErrorInterface(typeAssertionExpr.type, typeAssertionExpr)) return
    // Asserting to the built-in error type itself is not reported.
    if (isBuiltInErrorType(typeAssertionExpr.type, typeAssertionExpr)) return
    val fixes: Array<GoUseErrorAsInsteadOfTypeAssertionQuickFix>
    val ifStmt = inspection.getParentIfStatement(parent)
    if (ifStmt != null) {
      val referencesToOkVar = ifStmt.condition?.let { inspection.findAllReferenceExpressionsToElement(it, result.okVar) }
      // Inside an if statement whose condition never reads the ok variable, nothing is reported.
      if (referencesToOkVar.isNullOrEmpty()) return
      fixes = getTypeAssertionQuickFixes(typeAssertionExpr, referencesToOkVar)
    }
    else {
      // Outside an if statement, the rewrite fix is always offered.
      fixes = arrayOf(inspection.GoUseErrorAsInsteadOfTypeAssertionQuickFix(typeAssertionExpr))
    }
    holder.registerProblem(typeAssertionExpr, message("go.inspection.problem.type.assertion.on.errors.fails.on.wrapped.errors"), *fixes)
  }

  override fun visitTypeSwitchStatement(typeSwitchStatement: GoTypeSwitchStatement) {
    if (!goSdkSupportsErrorsIsAndAs(typeSwitchStatement)) return
    val typeSwitchGuard = typeSwitchStatement.typeSwitchGuard
    if (!implementsErrorInterface(typeSwitchGuard.expression.getGoType(null), typeSwitchGuard)) return
    if (!inspection.hasCaseClauseErrorType(typeSwitchStatement)) return
    val fixes = getTypeSwitchOnErrorQuickfixes(typeSwitchGuard.varDefinition, typeSwitchStatement)
    holder.registerProblem(typeSwitchGuard, message("go.inspection.problem.type.switch.on.errors.fails.on.wrapped.errors"), *fixes)
  }

  private fun getTypeAssertionQuickFixes(typeAssertionExpr: GoTypeAssertionExpr,
                                         referencesToOkVar: List<GoReferenceExpression>): Array<GoUseErrorAsInsteadOfTypeAssertionQuickFix> {
    // When the condition reads ok more than once, as in "ok && !ok", the problem stays but no fix
    // is offered.
    if (referencesToOkVar.size > 1) return arrayOf()
    return arrayOf(inspection.GoUseErrorAsInsteadOfTypeAssertionQuickFix(typeAssertionExpr))
  }

  private fun getTypeSwitchOnErrorQuickfixes(typeGuardVarDefinition: GoVarDefinition?,
                                             typeSwitchStatement: GoTypeSwitchStatement): Array<GoUseErrorAsInsteadOfTypeSwitchOnError> {
    val targetVars = inspection.getTargetVariables(typeSwitchStatement, typeGuardVarDefinition?.name)
    // With a named guard variable, more than one target variable blocks the fix; with no name,
    // several are allowed.
    if (typeGuardVarDefinition != null && targetVars.variablesCount > 1) return arrayOf()
    // Any target set that includes the built-in error type also blocks the fix.
    if (targetVars.variablesCount > 0 && targetVars.hasBuiltinErrorType) return arrayOf()
    return arrayOf(inspection.GoUseErrorAsInsteadOfTypeSwitchOnError(typeSwitchStatement.typeSwitchGuard))
  }
}
