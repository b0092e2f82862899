/*
 * Quick fix that inserts an empty return statement after the statement holding the call, then
 * swaps the called identifier for newFunctionName, so the call becomes its replacement followed by
 * a bare return.
 */
package com.selradex.inspections.vet

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoStatement
import com.selradex.psi.impl.GoElementFactory
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.project.Project
import com.intellij.psi.util.PsiTreeUtil

internal class GoReplaceAndReturnFix(val newFunctionName: String) : LocalQuickFix {
  override fun getFamilyName() = GoBundle.message("go.fix.replace.and.return", newFunctionName)

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    val call = descriptor.psiElement as GoCallExpr
    // Only a callee written as a reference, such as t.Fatal, has an identifier to rename; any
    // other callee leaves the code untouched.
    val calledMethodIdentifier = (call.expression as? GoReferenceExpression)?.identifier ?: return
    val callStatement = PsiTreeUtil.getParentOfType(call, GoStatement::class.java) ?: return

    val statementParent = callStatement.parent ?: return
    statementParent.addAfter(GoElementFactory.createReturnStatement(project, ""), callStatement)

    calledMethodIdentifier.replace(GoElementFactory.createReferenceExpression(project, newFunctionName))
  }
}
