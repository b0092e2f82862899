/*
 * Reports a method expression that names a pointer-receiver method through a qualifier not written
 * as a pointer type, and offers a quick fix that wraps the receiver in a pointer. For each
 * reference expression it resolves the target method and checks that the receiver is a pointer. It
 * then checks that the qualifier is a method-expression qualifier and lets the `(*T)` form pass.
 */
package com.selradex.highlighting.errors

import com.selradex.highlighting.GoAnnotationHolder
import com.selradex.inspections.core.GoInspectionMessageWithI18n
import com.selradex.psi.GoExpression
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoUnaryExpr
import com.selradex.psi.impl.GoPsiImplUtil.createContextOnElement
import com.selradex.psi.impl.GoPsiUtil
import com.selradex.psi.impl.GoPsiUtil.isMethodExpressionQualifier
import com.selradex.psi.impl.GoTypeUtil.isPointer

internal class GoMethodExpressionSpecChecker(private val holder: GoAnnotationHolder) : GoSpecCheckerBase(holder) {
    /**
     * See [GoPsiUtil.isMethodExpressionQualifier]
     */
    override fun visitReferenceExpression(o: GoReferenceExpression) {
        super.visitReferenceExpression(o)

        // The context is built on the reference itself; a target that is not a method declaration,
        // or an unresolved one, ends the check.
        val element = o.resolve(createContextOnElement(o)) as? GoMethodDeclaration ?: return
        val isPointer = isPointer(element.receiverType, o)
        if (!isPointer) return // check only pointer methods

        val qualifier = o.qualifier ?: return
        if (!isMethodExpressionQualifier(qualifier)) return
        // Parentheses are stripped so that `(*T)` is seen as the unary expression `*T`.
        val expression = (qualifier as? GoExpression)?.unwrapParentheses() ?: return
        val hasPointerReceiver = (expression as? GoUnaryExpr)?.mul != null

        // the (*T).method form is valid
        if (hasPointerReceiver) return

        val message = GoInspectionMessageWithI18n.message("go.error.annotator.invalid.method.expression")
        // The error and the quick fix target only the qualifier, not the whole reference.
        holder.newErrorAnnotation(qualifier, message)
            .withQuickFix(GoWrapReceiverWithPointerQuickFix, qualifier, message)
            .create()
    }
}
