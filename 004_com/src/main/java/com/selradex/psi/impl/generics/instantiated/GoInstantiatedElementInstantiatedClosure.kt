/*
 * Wraps GoInstantiatedTypeFactory.create as a three-argument function object. Code that expects a
 * Function3 can then turn a type, a substitution and a context element into an instantiated type.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoType
import com.selradex.psi.impl.generics.GoSubstitution
import com.intellij.psi.PsiElement
import kotlin.jvm.internal.FunctionReferenceImpl

// Function reference to GoInstantiatedTypeFactory.create.
internal class GoInstantiatedElementInstantiatedClosure(receiver: Any?) :
    FunctionReferenceImpl(3, receiver, GoInstantiatedTypeFactory::class.java,
        "create", "create(Lcom/selradex/psi/GoType;Lcom/selradex/psi/impl/generics/GoSubstitution;Lcom/intellij/psi/PsiElement;)Lcom/selradex/psi/GoType;", 0),
    Function3<GoType, GoSubstitution, PsiElement, Any?> {

    /**
     * Passes all three arguments to the factory unchanged; the receiver held by the reference
     * plays no part in the call.
     */
    override fun invoke(type: GoType, substitution: GoSubstitution, context: PsiElement): GoType {
        return GoInstantiatedTypeFactory.create(type, substitution, context)
    }
}
