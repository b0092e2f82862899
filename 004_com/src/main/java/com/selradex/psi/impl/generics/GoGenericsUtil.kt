/*
 * Helpers for Go generics over the PSI tree. They cover a lazy breadth-first walk of an element's
 * children, the methods shared by every term of an interface's type set, and checks for whether a
 * function type or signature owner declares type parameters.
 */
package com.selradex.psi.impl.generics

import com.selradex.inspections.core.GoUniqueIdentifier
import com.selradex.psi.GoCompositeElement
import com.selradex.psi.GoFunctionType
import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoNamedSignatureOwner
import com.selradex.psi.GoSignatureOwner
import com.selradex.psi.GoType
import com.selradex.psi.impl.GoElementWithSubst
import com.selradex.psi.impl.GoLightType
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoTypeUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil

/**
 * Yields the root, then each whole level of children in turn. Light types contribute their real
 * children, and other nodes contribute their stub children of composite element type. The walk
 * stops at the first empty level.
 */
fun traverseSafe(root: PsiElement): Sequence<PsiElement> {
    return generateSequence(sequenceOf(root)) { prev ->
        val nextLevel = prev.flatMap { node ->
            if (node is GoLightType<*>) {
                node.realChildren
            } else {
                PsiTreeUtil.getStubChildrenOfTypeAsList(
                        node,
                        GoCompositeElement::class.java
                )
            }
        }
        if (nextLevel.any()) nextLevel else null
    }.flatten()
}

/**
 * Returns the methods that all terms of the interface's type set have in common.
 */
fun calcAllMethodsOfTypeSet(o: GoInterfaceType, context: PsiElement?): List<GoElementWithSubst<out GoNamedSignatureOwner>> {
    val typeSet = computeTypeSet(o, GoPsiImplUtil.createContextOnElement(context))
    // An interface whose type set is not a list of terms yields no methods.
    if (typeSet !is GoTypeSet.Terms) return emptyList()
    var commonMethods: MutableMap<GoUniqueIdentifier?, GoElementWithSubst<out GoNamedSignatureOwner>>? = null
    for (term in typeSet.terms) {
        val methods = GoTypeUtil.findImplementedMethodsWithSubstitutionSource(term.type, context)

        val uniqueIdToMethod: Map<GoUniqueIdentifier?, GoElementWithSubst<out GoNamedSignatureOwner>> = methods.associateBy {
            GoUniqueIdentifier.of(it.element, context, true)
        }

        // The first term seeds the map and drops methods without a unique identifier. Later terms
        // only intersect with it by identifier, so terms with {Len, Swap} and {Len} leave {Len}.
        if (commonMethods == null) {
            commonMethods = uniqueIdToMethod.filterKeys { it != null }.toMutableMap()
        } else {
            commonMethods.keys.retainAll(uniqueIdToMethod.keys)
        }
    }
    // With no terms the map stays null, and the result is an empty list.
    return commonMethods?.values?.toList() ?: listOf()
}

fun GoType.isGenericFunctionType(): Boolean {
    if (this !is GoFunctionType) return false
    return this.isGeneric()
}

fun GoSignatureOwner.isGeneric(): Boolean {
    // The owner counts as generic only when its signature has a type-parameter list. A null
    // signature gives false.
    return signature?.typeParameters != null
}
