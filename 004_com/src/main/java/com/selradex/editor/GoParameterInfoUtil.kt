/*
 * Finds the syntax element a parameter hint should attach to at the caret: a call's argument list,
 * a composite literal, or the brackets of an index or slice expression. Each finder takes the leaf
 * at the context offset and walks up its parents. The argument-list and literal finders return
 * null once the caret is past a slice's '[', so the slice hint takes over there.
 */
package com.selradex.editor

import com.selradex.psi.GoArgumentList
import com.selradex.psi.GoIndexOrSliceExpr
import com.selradex.psi.GoLiteralValue
import com.selradex.psi.impl.GoPsiUtil
import com.intellij.lang.parameterInfo.ParameterInfoContext
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.startOffset

class GoParameterInfoUtil {
    companion object {
        @JvmStatic
        fun findGoArgumentListForParameterInfo(context: ParameterInfoContext): GoArgumentList? {
            val at = context.file.findElementAt(context.offset) ?: return null
            if (isBetweenSliceExprBrackets(context, at)) return null
            // The walk stops at a GoLiteralValue, so inside a literal nested in a call this
            // returns null; the literal finder below mirrors it, keeping the two results
            // exclusive.
            return PsiTreeUtil.getParentOfType(at, GoArgumentList::class.java, false, GoLiteralValue::class.java)
        }

        @JvmStatic
        fun findGoLiteralValueForParameterInfo(context: ParameterInfoContext): GoLiteralValue? {
            val at = context.file.findElementAt(context.offset) ?: return null
            if (isBetweenSliceExprBrackets(context, at)) return null
            return PsiTreeUtil.getParentOfType(at, GoLiteralValue::class.java, false, GoArgumentList::class.java)
        }

        fun findGoIndexOrSliceExprForParameterInfo(context: ParameterInfoContext): GoIndexOrSliceExpr? {
            val at = context.file.findElementAt(context.offset) ?: return null
            val expr = findSliceExprIfBetweenBrackets(context, at)
            // Brackets for which GoPsiUtil.isCallOrConversionWithTypeInstantiation holds get no
            // slice hint.
            if (expr != null && !GoPsiUtil.isCallOrConversionWithTypeInstantiation(expr)) {
                return expr
            }
            return null
        }

        @Suppress("DEPRECATION")
        private fun isBetweenSliceExprBrackets(context: ParameterInfoContext, at: PsiElement) =
            findSliceExprIfBetweenBrackets(context, at) != null

        @Suppress("DEPRECATION")
        // The caret counts as inside the brackets only when it is past the opening '['
        private fun findSliceExprIfBetweenBrackets(context: ParameterInfoContext, at: PsiElement): GoIndexOrSliceExpr? {
            val parentOfType =
                PsiTreeUtil.getParentOfType(at, GoIndexOrSliceExpr::class.java, false, GoArgumentList::class.java, GoLiteralValue::class.java)

            // Example: with '[' at offset 10, a caret at 10 yields null and a caret at 11 yields
            // the expression. Because the walk stops at an argument list or literal, a caret
            // inside f's parentheses in a[f(x)] finds no slice, so the call hint is shown.
            return if (parentOfType == null || context.offset <= parentOfType.lbrack.startOffset) null else parentOfType
        }
    }
}
