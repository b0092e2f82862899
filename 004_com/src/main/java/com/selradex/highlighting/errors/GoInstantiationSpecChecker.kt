/*
 * Reports errors in how Go generic types are instantiated, while visiting type references, call
 * expressions and type argument lists. A type reference to a generic type that has no type
 * arguments gets an error, with a fix that adds brackets. A receiver type that resolves to a type
 * parameter gets its own error. Calls and argument lists go through checkTypeArgumentsCount, which
 * finds the type named, resolves it to its GoTypeSpec and compares how many type arguments were
 * written with how many type parameters were declared. Each check calls super first so the base
 * checker still runs.
 */
package com.selradex.highlighting.errors

import com.selradex.highlighting.GoAnnotationHolder
import com.selradex.inspections.core.GoInspectionMessageWithI18n
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoCompositeLit
import com.selradex.psi.GoIndexOrSliceExpr
import com.selradex.psi.GoMethodSpec
import com.selradex.psi.GoResolvable
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeArguments
import com.selradex.psi.GoTypeParamDefinition
import com.selradex.psi.GoTypeParameters
import com.selradex.psi.GoTypeReferenceExpression
import com.selradex.psi.GoTypeSpec
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.quickfix.GoDeleteQuickFix
import com.selradex.quickfix.GoReplaceExpressionQuickFix
import com.intellij.psi.PsiElement

class GoInstantiationSpecChecker(holder: GoAnnotationHolder) : GoSpecCheckerBase(holder) {

    override fun visitTypeReferenceExpression(typeRef: GoTypeReferenceExpression) {
        super.visitTypeReferenceExpression(typeRef)
        // Only type arguments in a GoType, composite literal or method spec parent count. Any
        // other parent reads as having no arguments.
        if (getTypeParameters(typeRef) != null && getTypeArguments(typeRef) == null) {
            myHolder.newErrorAnnotation(typeRef, GoInspectionMessageWithI18n.message("go.error.annotator.use.of.generic.type.without.instantiation"))
                .withFix(GoAddSquareBracketsQuickFix(typeRef))
                .create()
            // Returning here means the receiver check below runs only when this error was not
            // reported.
            return
        }
        // Catches a receiver type reference whose name resolves to a type parameter.
        if (GoPsiImplUtil.isReceiverTypeReferenceExpression(typeRef) && typeRef.resolve() is GoTypeParamDefinition) {
            val message = GoInspectionMessageWithI18n.message("go.error.annotator.shadowed.receiver.is.not.a.generic.type", typeRef.text)
            myHolder.newErrorAnnotation(typeRef, message).create()
            return
        }
    }

    override fun visitCallExpr(callExpr: GoCallExpr) {
        super.visitCallExpr(callExpr)
        // Uses the type arguments carried by the call's type, if any, and reports errors against
        // the called expression.
        val typeArguments = callExpr.getGoType(null)?.typeArguments
        checkTypeArgumentsCount(typeArguments, callExpr.expression)
    }

    override fun visitTypeArguments(typeArguments: GoTypeArguments) {
        super.visitTypeArguments(typeArguments)
        checkTypeArgumentsCount(typeArguments, typeArguments)
    }

    /**
     * Checked in order, with at most one error. Take `type Pair[K, V any]`, which declares 2:
     * `Pair[]` gives 0 arguments, so "must not be empty". If a non-generic `T` is written
     * `T[int]`, arguments exist but 0 are declared, so "not a generic type" with a delete fix.
     * `Pair[int]` gives 1 against 2, so the count error.
     */
    private fun checkTypeArgumentsCount(typeArguments: GoTypeArguments?, elementWithErrorClarification: PsiElement) {
        val goResolvable = getGoResolvable(typeArguments, elementWithErrorClarification) ?: return
        // Only names that resolve to type declarations are checked. Anything else, or a failed
        // resolve, is skipped.
        val declaration = goResolvable.resolve() as? GoTypeSpec ?: return
        // A type with no type parameter list counts as 0.
        val declaredTypeParametersCount = declaration.specType.typeParameters?.typeParametersCount() ?: 0
        val typeArgsSize = typeArguments?.types?.size ?: 0
        if (typeArgsSize == 0 && declaredTypeParametersCount > 0) {
            myHolder.newErrorAnnotation(elementWithErrorClarification, GoInspectionMessageWithI18n.message("go.error.annotator.list.of.type.arguments.must.not.be.empty"))
                .create()
        }
        else if (typeArguments != null && declaredTypeParametersCount == 0) {
            val message = GoInspectionMessageWithI18n.message("go.error.annotator.is.not.a.generic.type", goResolvable.text)
            myHolder.newErrorAnnotation(elementWithErrorClarification, message)
                .withQuickFix(
                    if (elementWithErrorClarification is GoIndexOrSliceExpr)
                        GoReplaceExpressionQuickFix.getDeleteTypeArgumentsInGoIndexOrSliceExpr(elementWithErrorClarification)
                    else GoDeleteQuickFix.Fixes.DELETE_TYPE_ARGUMENTS_FIX,
                    elementWithErrorClarification,
                    message
                )
                .create()
        }
        else if (typeArgsSize != declaredTypeParametersCount) {
            myHolder.newErrorAnnotation(elementWithErrorClarification,
                    GoInspectionMessageWithI18n.message("go.error.annotator.got.n.arguments.but.m.type.parameters", typeArgsSize, declaredTypeParametersCount))
                .create()
        }
    }

    private fun getTypeParameters(typeRef: GoTypeReferenceExpression): GoTypeParameters? =
        (typeRef.resolve() as? GoTypeSpec)?.specType?.typeParameters

    private fun getTypeArguments(typeRef: GoTypeReferenceExpression): GoTypeArguments? {
        return when (val parent = typeRef.parent) {
            is GoType -> parent.typeArguments
            is GoCompositeLit -> parent.typeArguments
            is GoMethodSpec -> parent.typeArguments
            else -> null
        }
    }

    /**
     * Finds the type name from the argument list's parent. Failing that, it uses the reported
     * element, or for an index or slice expression its first child, the expression being indexed.
     */
    private fun getGoResolvable(
        typeArguments: GoTypeArguments?,
        elementWithErrorClarification: PsiElement
    ): GoResolvable? {
        return when (val parent = typeArguments?.parent) {
            is GoType -> parent.typeReferenceExpression
            is GoCompositeLit -> parent.typeReferenceExpression
            is GoMethodSpec -> parent.typeReferenceExpression
            else -> when (elementWithErrorClarification) {
                is GoIndexOrSliceExpr -> elementWithErrorClarification.firstChild as? GoResolvable
                is GoResolvable -> elementWithErrorClarification
                else -> null
            }
        }
    }

    /**
     * Sums names across declaration groups: `[K, V any, T comparable]` has groups of 2 and 1,
     * giving 3.
     */
    private fun GoTypeParameters.typeParametersCount(): Int =
        this.typeParameterDeclarationList.fold(0) { count, next -> count + next.typeParamDefinitionList.size }
}
