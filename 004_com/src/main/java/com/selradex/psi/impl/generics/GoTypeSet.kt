/*
 * Computes the type set of a Go interface used as a constraint and tests whether one type set lies
 * inside another. A set is All, Empty, Comparable or a list of terms, each exact or tilde-marked.
 * Computation walks embedded types and union elements recursively. Embedded parts are intersected,
 * and the terms of each union element are joined. A visited map caches each interface's result and
 * breaks cycles. Term lists are normalized by merging overlapping terms, and substitutions from
 * instantiated interfaces are pushed into their terms.
 */
package com.selradex.psi.impl.generics

import com.selradex.psi.GoInterfaceType
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.psi.GoMethodSpec
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeReferenceExpression
import com.selradex.psi.GoTypeSpec
import com.selradex.psi.impl.GoPsiImplUtil.getContextElement
import com.selradex.psi.impl.GoPsiImplUtil.unwrapInstantiation
import com.selradex.psi.impl.GoTypeUtil.checkTerm
import com.selradex.psi.impl.GoTypeUtil.identical
import com.selradex.psi.impl.GoTypeUtil.isBuiltinComparable
import com.selradex.psi.impl.GoTypeUtil.isComparable
import com.selradex.psi.impl.GoTypeUtil.isEmptyInterface
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedType
import com.intellij.psi.ResolveState
import com.intellij.util.asSafely
import com.intellij.util.containers.headTail
import com.intellij.util.containers.headTailOrNull

sealed interface GoTypeSet {
    object All : GoTypeSet {
        override fun toString() = "All"
    }

    object Empty : GoTypeSet {
        override fun toString() = "Empty"
    }

    object Comparable : GoTypeSet {
        override fun toString() = "Comparable"
    }

    class Terms private constructor(val terms: List<GoAbstractConstraintTerm>) : GoTypeSet {
        override fun toString() = terms.toString()

        companion object {
            // No terms gives Empty, and an exact empty-interface term such as interface{} absorbs
            // everything and gives All.
            fun of(terms: List<GoAbstractConstraintTerm>): GoTypeSet {
                return when {
                    terms.isEmpty() -> Empty
                    terms.any {
                        val type = it.type
                        !it.hasTilde() && type is GoInterfaceType && GoTypeUtil.isEmptyInterface(type)
                    } -> All

                    else -> Terms(terms)
                }
            }
        }
    }
}

/**
 * Returns null when the unwrapped type is not an interface or when any part fails to resolve; each
 * call starts a fresh visited map.
 */
internal fun computeTypeSet(type: GoType?, state: ResolveState?): GoTypeSet? {
  val interfaceType = unwrapInstantiation(type) as? GoInterfaceType ?: return null
  return computeTypeSetAndStoreResult(interfaceType, state, mutableMapOf())?.let { appendSubstitution(it, type) }
}

private fun computeTypeSetAndStoreResult(interfaceType: GoInterfaceType,
                                         state: ResolveState?,
                                         visited: MutableMap<GoInterfaceType, TypeSetResult>): GoTypeSet? =
  when (val result = visited[interfaceType]) {
    is TypeSetResult.Computing -> {
      // Recursive constraint, return All
      visited[interfaceType] = TypeSetResult.Computed(GoTypeSet.All)
      GoTypeSet.All
    }
    is TypeSetResult.Computed -> result.typeSet
    null -> {
      visited[interfaceType] = TypeSetResult.Computing
      computeTypeSet(interfaceType, state, visited).also { visited[interfaceType] = TypeSetResult.Computed(it) }
    }
  }

private fun computeTypeSet(interfaceType: GoInterfaceType,
                           state: ResolveState?,
                           visited: MutableMap<GoInterfaceType, TypeSetResult>): GoTypeSet? {
  if (isEmptyInterface(interfaceType)) return GoTypeSet.All

  val allTypeSets = mutableListOf<GoTypeSet>()
  // Set when any embedded part is comparable, so the final intersection keeps only comparable
  // terms.
  var isComparable = false
  for (ref in interfaceType.baseTypesReferences) {
    val resolved = ref.resolve(state)
    // An embedded name that does not resolve to a type spec leaves the whole set unknown.
    if (resolved !is GoTypeSpec) return null
    val baseType = resolved.getGoUnderlyingType(state)?.let {
      // An embedded generic interface such as Base[int] is expanded with its type arguments
      // applied to the underlying type.
      val typeArguments = getTypeArguments(ref)
      if (typeArguments == null) it else getInstantiatedUnderlyingType(it, typeArguments, resolved.specType)
    }

    if (isBuiltinComparable(baseType, getContextElement(state))) {
      allTypeSets.add(GoTypeSet.Comparable)
      isComparable = true
      continue
    }
    if (baseType is GoInterfaceType) {
      val typeSet = computeTypeSetAndStoreResult(baseType, state, visited) ?: return null
      allTypeSets.add(appendSubstitution(typeSet, baseType))
      // This is set only when the nested set is exactly Comparable.
      if (typeSet is GoTypeSet.Comparable) isComparable = true
      continue
    }
    val abstractTerm = GoAbstractConstraintTerm.of(ref, state) ?: return null
    allTypeSets += GoTypeSet.Terms.of(listOf(abstractTerm))
  }

  // Each constraint element is a union like int | ~string. Its terms are joined into one set,
  // which is then intersected with the others.
  for (elem in interfaceType.constraintElemList) {
    val termLists = mutableListOf<GoTypeSet>()
    for (term in elem.constraintTermList) {
      // Exact terms referencing a named type use its instantiated underlying type
      val typeRef = if (!term.hasTilde()) term.type.typeReferenceExpression else null
      // The resolved underlying type only decides whether an exact named term is an interface to
      // expand; other terms are built from the term itself below.
      val underlyingType = typeRef?.let { resolveUnderlyingType(it, state) }?.let { getInstantiatedUnderlyingType(it, term.type) }
      if (typeRef != null && underlyingType == null) {
        // Reference doesn't resolve to a type spec
        return null
      }
      val termType = underlyingType ?: term.type

      if (termType is GoInterfaceType) {
        val typeSet = computeTypeSetAndStoreResult(termType, state, visited) ?: return null
        termLists += appendSubstitution(typeSet, termType)
        continue
      }
      val abstractTerm = GoAbstractConstraintTerm.of(term, state) ?: return null
      termLists += GoTypeSet.Terms.of(listOf(abstractTerm))
    }
    if (termLists.isNotEmpty()) {
      allTypeSets += union(termLists, state)
    }
  }

  // An interface with no embedded types and no constraint elements, for example one with only
  // methods, allows every type.
  if (allTypeSets.isEmpty()) {
    return GoTypeSet.All
  }
  val typeSet = intersect(allTypeSets, state, isComparable)
  // For example, comparable intersected with any gives All here, which becomes Comparable.
  return if (typeSet is GoTypeSet.All && isComparable) GoTypeSet.Comparable else typeSet
}

/**
 * Type arguments come from an enclosing method spec or an enclosing type; this returns null when
 * neither has any.
 */
internal fun getTypeArguments(ref: GoTypeReferenceExpression): List<GoType>? {
  (ref.parent as? GoMethodSpec)?.typeArguments?.types?.let {
    return it
  }
  (ref.parent as? GoType)?.typeArguments?.let {
    return it.types
  }
  return null
}

private fun appendSubstitution(typeSet: GoTypeSet, instantiatedType: GoType?): GoTypeSet {
  // Only term sets of instantiated types change; each term takes the substitution in place and the
  // same set is returned.
  if (instantiatedType !is GoInstantiatedType<*> || typeSet !is GoTypeSet.Terms) return typeSet
  for (term in typeSet.terms) {
    term.appendSubstitution(instantiatedType)
  }
  return typeSet
}

internal fun resolveUnderlyingType(ref: GoTypeReferenceExpression, state: ResolveState?): GoType? =
  ref.resolve(state)?.asSafely<GoTypeSpec>()?.getGoUnderlyingType(state)

private fun union(sets: List<GoTypeSet>, state: ResolveState?): GoTypeSet {
  require(sets.isNotEmpty())
  return when {
    // All absorbs the union, and a lone Comparable stays Comparable. Otherwise only Terms sets
    // contribute terms, which are merged and normalized.
    sets.any { it is GoTypeSet.All } -> GoTypeSet.All
    sets.singleOrNull() is GoTypeSet.Comparable -> GoTypeSet.Comparable
    else -> GoTypeSet.Terms.of(normalize(sets.filterIsInstance<GoTypeSet.Terms>().flatMap { it.terms }, state))
  }
}

private fun intersect(sets: List<GoTypeSet>, state: ResolveState?, isComparable: Boolean): GoTypeSet {
  require(sets.isNotEmpty())
  // Empty absorbs the intersection. Comparable mixed only with All stays Comparable. Otherwise the
  // terms of the first Terms set are intersected pairwise with each later set.
  if (sets.any { it is GoTypeSet.Empty }) return GoTypeSet.Empty
  if (sets.any { it is GoTypeSet.Comparable } && sets.all { it is GoTypeSet.Comparable || it is GoTypeSet.All }) return GoTypeSet.Comparable
  val termSets = sets.filterIsInstance<GoTypeSet.Terms>()
  // No Terms sets at all leaves All.
  val (head, tail) = termSets.headTailOrNull() ?: return GoTypeSet.All
  // For example, {int, ~string} intersected with {~int} gives [int]: int overlaps ~int and the
  // exact term wins, while ~string and ~int are disjoint and dropped.
  val intersected = tail.fold(head.terms) { acc, set ->
    acc.flatMap { x -> set.terms.mapNotNull { y -> intersect(x, y, state) } }
  }
  val normalized = normalize(intersected, state)
  return GoTypeSet.Terms.of(if (isComparable) retainComparable(normalized, state, true) else normalized)
}

private fun intersect(x: GoAbstractConstraintTerm, y: GoAbstractConstraintTerm, state: ResolveState?): GoAbstractConstraintTerm? =
  when {
    disjoint(x, y, state) -> null
    // Of two overlapping terms, the exact one is the narrower, so ~int with int yields int.
    x.hasTilde() && !y.hasTilde() -> y
    else -> x
  }

private fun disjoint(x: GoAbstractConstraintTerm, y: GoAbstractConstraintTerm, state: ResolveState?): Boolean {
  // A tilde on either side compares against the other's underlying type. So MyInt with underlying
  // int overlaps ~int, but MyInt and int are disjoint.
  val xType = if (y.hasTilde()) x.type.getUnderlyingType(state) else x.type
  val yType = if (x.hasTilde()) y.type.getUnderlyingType(state) else y.type
  return !identical(xType, yType, false, getContextElement(state))
}

internal fun GoTypeSet.isSubsetOf(y: GoTypeSet, state: ResolveState?): Boolean = when (this) {
  is GoTypeSet.All -> y is GoTypeSet.All
  is GoTypeSet.Empty -> true
  is GoTypeSet.Comparable -> y is GoTypeSet.All || y is GoTypeSet.Comparable
  is GoTypeSet.Terms -> isSubsetOf(this, y, state)
}

private fun isSubsetOf(terms: GoTypeSet.Terms, y: GoTypeSet, state: ResolveState?): Boolean = when (y) {
  is GoTypeSet.All -> true
  is GoTypeSet.Empty -> false
  is GoTypeSet.Comparable -> areComparable(terms, state)
  is GoTypeSet.Terms -> isSubsetOf(terms, y, state)
}

private fun isSubsetOf(terms: GoTypeSet.Terms, y: GoTypeSet.Terms, state: ResolveState?): Boolean {
  // Only an empty term list fits inside an empty one.
  if (y.terms.isEmpty()) return terms.terms.isEmpty()
  return terms.terms.all { isSupersetOf(y, it, state) }
}

private fun isSupersetOf(terms: GoTypeSet.Terms, y: GoAbstractConstraintTerm, state: ResolveState?): Boolean =
  terms.terms.any { isSubsetOf(y, it, state) }

private fun isSubsetOf(x: GoAbstractConstraintTerm, y: GoAbstractConstraintTerm, state: ResolveState?): Boolean =
  !disjoint(x, y, state) && (!x.hasTilde() || y.hasTilde())

private fun areComparable(terms: GoTypeSet.Terms, state: ResolveState?): Boolean {
  val context = getContextElement(state)
  return terms.terms.all {
    checkTerm(it, state) { type -> isComparable(type, context, true, false) }
  }
}

/**
 * Each round takes the first term, absorbs every term overlapping it and queues the disjoint ones
 * for the next round. For [int, ~int, string], int is widened to ~int and string is queued, giving
 * [~int, string]. Each round removes at least its head, so the loop ends.
 */
private fun normalize(terms: List<GoAbstractConstraintTerm>, state: ResolveState?): List<GoAbstractConstraintTerm> {
  val result = mutableListOf<GoAbstractConstraintTerm>()
  var queue = terms
  while (queue.isNotEmpty()) {
    var (head, tail) = queue.headTail()
    val newQueue = mutableListOf<GoAbstractConstraintTerm>()
    for (term in tail) {
      val (a, b) = union(head, term, state)
      head = a
      if (b != null) newQueue.add(term)
    }
    result.add(head)
    queue = newQueue
  }
  return result
}

internal fun retainComparable(terms: List<GoAbstractConstraintTerm>, state: ResolveState?, strict: Boolean): List<GoAbstractConstraintTerm> {
  val context = getContextElement(state)
  return terms.filter { isComparable(it.type, context, strict, false) }
}

private fun union(x: GoAbstractConstraintTerm, y: GoAbstractConstraintTerm, state: ResolveState?): Pair<GoAbstractConstraintTerm, GoAbstractConstraintTerm?> =
  when {
    // A non-null second value means the terms stay separate; otherwise the wider term, a tilde one
    // over an exact one, replaces both.
    disjoint(x, y, state) -> x to y
    !x.hasTilde() && y.hasTilde() -> y to null
    else -> x to null
  }
