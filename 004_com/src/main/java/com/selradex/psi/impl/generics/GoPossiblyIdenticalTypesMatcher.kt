/*
 * Matches Go types where either side may be a type parameter. A parameter matches another type
 * only if that type fits the parameter's type set and implements its constraint. matchNamedType
 * picks the case: two plain named types compare by name, one type parameter is checked against its
 * constraint, and two type parameters need overlapping type sets and no same-named interface
 * methods with different signatures. Each type-set check stores the intersection per type
 * parameter in retainedTypeSet. Later matches on the same instance therefore see the narrowed set,
 * so results depend on the order of earlier calls.
 */
package com.selradex.psi.impl.generics

import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoMethodSpec
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeParameter
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoPsiUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.psi.impl.GoTypesMatcher
import com.intellij.openapi.util.RecursionManager
import com.intellij.psi.ResolveState
import com.intellij.psi.util.PsiTreeUtil

/**
 * Used to check [GoTypeParameter] against other types
 */
internal class GoPossiblyIdenticalTypesMatcher(strict: Boolean, state: ResolveState?) : GoTypesMatcher(
  strict, forceIgnoreStructTags = false, forceIgnoreChanDirection = false, state
) {
  // Type sets of type parameters, narrowed while matching
  private val retainedTypeSet = mutableMapOf<GoTypeParameter, GoTypeSet>()

  override fun match(leftType: GoType?, rightType: GoType?): Boolean {
    return matchTypes(leftType, rightType)
  }

  override fun matchNamedType(l: GoType, r: GoType, lResolve: GoNamedElement?, rResolve: GoNamedElement?): Boolean {
    // The context element is taken from the resolve state and is what type parameters are looked
    // up against.
    val context = GoPsiImplUtil.getContextElement(state)

    val lTypeParam = GoTypeUtil.getTypeParameter(l, context)
    val rTypeParam = GoTypeUtil.getTypeParameter(r, context)

    return when {
      lTypeParam == null && rTypeParam == null -> {
        // Passing ::match makes nested types inside the named types go through this matcher again,
        // type parameters included.
        GoTypeUtil.sameNamedTypes(l, r, lResolve, rResolve, strict, context, ::match)
      }
      lTypeParam != null && rTypeParam == null -> {
        implementsConstraint(l, r, lTypeParam)
      }
      lTypeParam == null && rTypeParam != null -> {
        // Arguments are swapped so the type parameter side is always passed first.
        implementsConstraint(r, l, rTypeParam)
      }
      else -> { // r is a type parameter
        // Reached only when both sides are type parameters.
        compatibleWith(l, r, lTypeParam, rTypeParam)
      }
    }
  }

  private fun compatibleWith(l: GoType, r: GoType, lTypeParam: GoTypeParameter?, rTypeParam: GoTypeParameter?): Boolean {
    return  when {
      // A parameter compared with itself matches without touching the stored type sets.
      lTypeParam === rTypeParam -> true
      // This call also narrows both parameters' retained sets, even when it returns true and the
      // method check below then fails.
      !typeSetsCompatible(l, r) -> false
      else -> !hasMethodsWithDifferentSignature(l, r)
    }
  }

  /**
   * Checks that [r] fits the type set of [lTypeParam] and implements its constraint
   */
  private fun implementsConstraint(l: GoType, r: GoType, lTypeParam: GoTypeParameter): Boolean {
    // The narrowed set is stored for lTypeParam even if the constraint check below fails.
    if (!typeSetsCompatible(l, r)) return false

    val context = GoPsiImplUtil.getContextElement(state)
    // A type parameter without a constraint type never matches.
    val constraintType = lTypeParam.constraintType ?: return false
    val interfaceType = constraintType.getUnderlyingType(context)

    return GoTypeUtil.isImplementsInterface(interfaceType, r, strict, false, context)
  }

  private fun hasMethodsWithDifferentSignature(l: GoType, r: GoType): Boolean {
    val context = GoPsiImplUtil.getContextElement(state)
    // If either side's underlying type is not an interface, no conflicting methods are reported.
    val lInterface = l.getUnderlyingType(context) as? GoInterfaceType ?: return false
    val rInterface = r.getUnderlyingType(context) as? GoInterfaceType ?: return false

    val lMethodsMap = getMethodsMap(lInterface.allMethods)
    val rMethodsMap = getMethodsMap(rInterface.allMethods)
    for (methodName in lMethodsMap.keys) {
      // Only the first method of each name is compared, and names present on one side only are
      // skipped.
      val lMethod = lMethodsMap[methodName]?.firstOrNull() ?: continue
      val rMethod = rMethodsMap[methodName]?.firstOrNull() ?: continue
      // Re-entry for the same l to r pair yields null, which counts as the same signature so
      // cyclic signatures do not fail.
      val sameSignature = RecursionManager.doPreventingRecursion(l to r, true) {
        GoTypeUtil.sameSignatures(lMethod.signature, rMethod.signature, ::match)
      } ?: true
      if (!sameSignature) return true
    }

    return false
  }

  // Groups named methods by their name
  private fun getMethodsMap(methods: List<GoMethodSpec>): Map<String, List<GoMethodSpec>> {
    // Unnamed methods are dropped, and groupBy keeps the original order within each name.
    return methods.asSequence().filter { it.name != null }.groupBy { it.name!! }
  }

  /**
   * Intersects the type sets of both types and remembers the result for type parameters
   */
  private fun typeSetsCompatible(l: GoType, r: GoType): Boolean {
    // A type for which no type set can be built is never compatible.
    val lTypeSet = getTypeSet(l) ?: return false
    val rTypeSet = getTypeSet(r) ?: return false

    val intersection = intersectTypeSets(lTypeSet, rTypeSet)
    // Only type parameter sides are stored (updateTypeSet ignores others), and an empty
    // intersection is stored too.
    updateTypeSet(l, intersection)
    updateTypeSet(r, intersection)

    return intersection !is GoTypeSet.Empty
  }

  private fun intersectTypeSets(lTypeSet: GoTypeSet, rTypeSet: GoTypeSet): GoTypeSet {
    return when {
      // Empty absorbs everything, All leaves the other set unchanged, and Comparable filters the
      // other set.
      lTypeSet is GoTypeSet.Empty || rTypeSet is GoTypeSet.Empty -> GoTypeSet.Empty
      lTypeSet is GoTypeSet.All -> rTypeSet
      rTypeSet is GoTypeSet.All -> lTypeSet
      lTypeSet is GoTypeSet.Comparable -> retainComparable(rTypeSet)
      rTypeSet is GoTypeSet.Comparable -> retainComparable(lTypeSet)
      else -> {
        // These casts hold because Terms is the only variant not handled by the branches above.
        lTypeSet as GoTypeSet.Terms
        rTypeSet as GoTypeSet.Terms
        val result = mutableListOf<GoAbstractConstraintTerm>()

        // Every pair of terms is compared, so a term matching several terms on the other side is
        // added more than once.
        for (lTerm in lTypeSet.terms) {
          for (rTerm in rTypeSet.terms) {
            val lTermType = lTerm.type ?: continue
            val rTermType = rTerm.type ?: continue
            // A tilde term on one side makes the other side compare by its underlying type
            val lType = if (rTerm.hasTilde()) lTermType.getUnderlyingType(state) else lTermType
            val rType = if (lTerm.hasTilde()) rTermType.getUnderlyingType(state) else rTermType

            // A fresh, non-strict matcher keeps narrowing done during term comparison out of this
            // instance's retainedTypeSet.
            val compatible = GoPossiblyIdenticalTypesMatcher(strict = false, state).match(lType, rType)
            if (compatible) {
              // The narrower term is kept: for ~int against MyInt with underlying int, both sides
              // compare as int and MyInt is kept.
              result.add(if (lTerm.hasTilde() && !rTerm.hasTilde()) rTerm else lTerm)
            }
          }
        }

        GoTypeSet.Terms.of(result)
      }
    }
  }

  /**
   * Comparable intersected with All gives Comparable, while Terms are filtered to the comparable
   * ones.
   */
  private fun retainComparable(typeSet: GoTypeSet): GoTypeSet {
    return when (typeSet) {
      is GoTypeSet.Empty -> GoTypeSet.Empty
      is GoTypeSet.Comparable -> GoTypeSet.Comparable
      is GoTypeSet.All -> GoTypeSet.Comparable
      is GoTypeSet.Terms -> GoTypeSet.Terms.of(retainComparable(typeSet.terms, state, strict))
    }
  }

  private fun getTypeSet(type: GoType): GoTypeSet? {
    val typeParam = getTypeParameter(type)
    if (typeParam != null) {
      // A type set narrowed earlier takes precedence over one computed from the parameter's
      // underlying type.
      return retainedTypeSet[typeParam] ?: computeTypeSet(typeParam.getUnderlyingType(state), state)
    }

    // A non-parameter type becomes a one-term set, or null when no term can be built for it.
    val abstractTerm = GoAbstractConstraintTerm.of(type, state) ?: return null
    return GoTypeSet.Terms.of(listOf(abstractTerm))
  }

  private fun updateTypeSet(type: GoType, typeSet: GoTypeSet) {
    val typeParam = getTypeParameter(type) ?: return
    retainedTypeSet[typeParam] = typeSet
  }

  private fun getTypeParameter(type: GoType): GoTypeParameter? {
    val context = GoPsiImplUtil.getContextElement(state)
    val typeParam = GoTypeUtil.getTypeParameter(type, context) ?: return null

    // When the enclosing type yields a receiver type-parameter definition, that definition's
    // parameter is used as the key, so both share one retained set.
    val parentType = PsiTreeUtil.getStubOrPsiParentOfType(typeParam, GoType::class.java)
    if (parentType == null) return typeParam
    val receiverTypeParam = GoPsiUtil.getReceiverTypeParamDefinition(parentType)?.typeParameter ?: typeParam
    return receiverTypeParam
  }
}
