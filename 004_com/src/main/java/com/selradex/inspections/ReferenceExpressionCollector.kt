/*
 * Walks a PSI subtree and appends to the caller's list each reference expression whose reference
 * points to the given element, in visiting order. The list is filled in place and is not cleared
 * first.
 */
package com.selradex.inspections

import com.selradex.psi.GoRecursiveVisitor
import com.selradex.psi.GoReferenceExpression
import com.intellij.psi.PsiElement

internal class ReferenceExpressionCollector(private val element: PsiElement, private val result: MutableList<GoReferenceExpression>) : GoRecursiveVisitor() {
  override fun visitReferenceExpression(referenceExpression: GoReferenceExpression) {
    if (referenceExpression.reference.isReferenceTo(element)) {
      result.add(referenceExpression)
    }
    super.visitReferenceExpression(referenceExpression)
  }
}
