package com.selradex.highlighting.errors

import com.selradex.highlighting.GoAnnotationHolder
import com.selradex.inspections.core.GoInspectionMessageWithI18n
import com.selradex.psi.GoSpecType
import com.selradex.psi.GoTypeParamDefinition

class GoTypeDeclarationsSpecChecker(holder: GoAnnotationHolder) : GoSpecCheckerBase(holder) {

    override fun visitSpecType(o: GoSpecType) {
        super.visitSpecType(o)
        checkTypeParameterAsRhs(o)
    }

    /**
     * Reports a type parameter used as the right-hand side of a type declaration,
     * e.g. `type z T` inside `func f[T any]()`.
     */
    private fun checkTypeParameterAsRhs(specType: GoSpecType) {
        // Only a bare type reference on the right-hand side can be a type parameter; other type
        // forms are not checked here.
        val typeReferenceExpression = specType.type?.typeReferenceExpression ?: return
        if (typeReferenceExpression.resolve() is GoTypeParamDefinition) {
            myHolder.newErrorAnnotation(typeReferenceExpression, GoInspectionMessageWithI18n.message("go.error.annotator.cannot.use.type.parameter.as.rhs.in.type.declaration"))
                .create()
        }
    }

}
