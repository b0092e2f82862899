/*
 * Reports generic calls and instantiations whose type arguments cannot be inferred, naming the
 * first type parameter left without a substitution. `visitCallExpr` handles calls whose arguments
 * are all present. `visitIndexOrSliceExpr` handles instantiations that are not themselves called,
 * and uses reverse inference from the surrounding context when it is enabled. Both build the
 * inference state on the substitution context element and share `getCannotInferErrorMessage`.
 */
package com.selradex.highlighting.errors

import com.selradex.highlighting.GoAnnotationHolder
import com.selradex.inspections.GoInspectionUtil
import com.selradex.inspections.core.GoInspectionMessageWithI18n
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoExpression
import com.selradex.psi.GoIndexOrSliceExpr
import com.selradex.psi.GoNamedSignatureOwner
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoSignature
import com.selradex.psi.GoTypeParameters
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoPsiUtil
import com.selradex.psi.impl.GoReferenceBase
import com.selradex.psi.impl.generics.GoTypeInferenceResult
import com.selradex.psi.impl.generics.GoTypeInferenceSpecificationBuilder
import com.selradex.psi.impl.generics.getReverseTypeInferenceContext
import com.selradex.psi.impl.generics.inferTypeArguments
import com.selradex.psi.impl.generics.isReverseTypeInferenceEnabled

internal class GoTypeInferenceSpecChecker(holder: GoAnnotationHolder) : GoSpecCheckerBase(holder) {

    override fun visitCallExpr(callExpr: GoCallExpr) {
        super.visitCallExpr(callExpr)
        // A call without a resolvable signature, or to a non-generic signature, ends the check.
        val signature = GoPsiImplUtil.getSignature(callExpr) ?: return
        val typeParameters = signature.typeParameters ?: return

        // Calls with missing arguments are not checked for inference.
        if (!GoInspectionUtil.areAllArgumentsSpecified(callExpr, signature, true)) return

        // The inference state is created on the substitution context, which may differ from the
        // call itself.
        val context = GoReferenceBase.getSubstitutionContextOrSelf(callExpr)
        val state = GoPsiImplUtil.createContextOnElement(context)
        val builder = GoTypeInferenceSpecificationBuilder.fromCall(callExpr, signature)
        // A null inference result ends the check without an error.
        val result = builder.build(state).infer() ?: return

        if (result.ok) return

        // A failed result gives no error when every type parameter still received a substitution.
        val error = getCannotInferErrorMessage(typeParameters, result) ?: return
        myHolder.newErrorAnnotation(callExpr, error)
            .create()
    }

    override fun visitIndexOrSliceExpr(indexOrSliceExpr: GoIndexOrSliceExpr) {
        super.visitIndexOrSliceExpr(indexOrSliceExpr)

        // An instantiation that is the callee of a call is left to `visitCallExpr`, which prevents
        // a second report.
        if (indexOrSliceExpr.parent is GoCallExpr) return

        if (!GoPsiUtil.isCallOrConversionWithTypeInstantiation(indexOrSliceExpr)) return
        val signature = resolveSignature(indexOrSliceExpr.expression ?: return)
                        ?: return
        val typeParameters = signature.typeParameters ?: return

        val context = GoReferenceBase.getSubstitutionContextOrSelf(indexOrSliceExpr)
        val state = GoPsiImplUtil.createContextOnElement(context)

        val expr: GoExpression = indexOrSliceExpr // type hinting
        // With reverse inference enabled, a non-null context comes from the surrounding usage;
        // otherwise the index expression's own type arguments drive the inference.
        val inferenceContext = if (isReverseTypeInferenceEnabled(expr))
            getReverseTypeInferenceContext(expr)
        else
            null
        val builder = if (inferenceContext != null)
            inferTypeArguments(expr, inferenceContext, state)
        else
            GoTypeInferenceSpecificationBuilder.fromIndexExpr(indexOrSliceExpr, signature)
                .build(state).infer()

        // Despite its name, `builder` already holds the inference result from either path.
        val result = builder ?: return
        if (result.ok) return

        val error = getCannotInferErrorMessage(typeParameters, result) ?: return
        myHolder.newErrorAnnotation(indexOrSliceExpr, error)
            .create()
    }

    private fun getCannotInferErrorMessage(typeParameters: GoTypeParameters, inferenceResult: GoTypeInferenceResult): GoInspectionMessageWithI18n? {
        // Type parameters are checked in declaration order; for `[K comparable, V any]` with only
        // `K` substituted, the message names `V`.
        GoPsiImplUtil.getTypeParamDefinitions(typeParameters)
            .firstOrNull { !inferenceResult.substitution.containsKey(it) }
            ?.let { return GoInspectionMessageWithI18n.message("go.error.annotator.cannot.infer.types", it.name) }

        return null
    }

    private fun resolveSignature(indexOrSliceExpr: GoExpression): GoSignature? {
        // Only a reference that resolves to a named signature owner yields a signature; any other
        // expression gives null.
        return if (indexOrSliceExpr is GoReferenceExpression) {
            indexOrSliceExpr.resolve().let {
                if (it is GoNamedSignatureOwner) it.signature else null
            }
        }
        else {
            null
        }
    }

}
