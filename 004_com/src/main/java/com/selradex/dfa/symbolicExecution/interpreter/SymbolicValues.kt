/*
 * Holds a set of symbolic values in which each symbolic expression can carry a restriction, the
 * set of constants it may still take, and each value is tied to a local path. Every operation
 * returns a new instance instead of changing the current one. unite, intersect and subtract
 * combine values and restrictions, while addLocalStep and setLocalPath rewrite only the paths.
 * Instances come from the builder, which gives every value an empty path. An expression with no
 * stored restriction counts as the universe.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.selradex.dfa.symbolicExecution.common.joinToSortedString
import com.selradex.dfa.symbolicExecution.common.merge
import com.selradex.dfa.symbolicExecution.trace.LocalPath
import com.selradex.dfa.symbolicExecution.trace.LocalStep
import org.jetbrains.annotations.Contract

class SymbolicValues private constructor(
  private val values: Set<SymbolicValue>,
  private val restrictions: Map<SymbolicExpression, ConstantValueSet>,
  val paths: Map<SymbolicValue, LocalPath>,
) : Set<SymbolicValue> by values {

  fun isNotEmpty(): Boolean = !values.isEmpty()

  fun addLocalStep(step: LocalStep): SymbolicValues {
    // Appends the step to each value's own path, so the values keep separate paths; values and
    // restrictions are passed on as they are.
    val newPaths = paths.mapValues { it.value.addStep(step) }
    return SymbolicValues(values, restrictions, newPaths)
  }

  fun setLocalPath(path: LocalPath): SymbolicValues {
    // Every value is given the same path, and the set of keys stays unchanged.
    val newPaths = paths.mapValues { path }
    return SymbolicValues(values, restrictions, newPaths)
  }

  // On conflicting keys the path from the first map is kept
  private fun mergePaths(path1: Map<SymbolicValue, LocalPath>, path2: Map<SymbolicValue, LocalPath>): Map<SymbolicValue, LocalPath> =
    merge(path1, path2) { t, _ -> t }

  fun unite(other: SymbolicValues): SymbolicValues {
    val resultValues = values + other.values
    // An expression restricted on both sides gets the union of both restrictions, and a key found
    // on only one side is kept.
    val resultRestrictions = merge(restrictions, other.restrictions) { r1, r2 -> r1.unite(r2) }
    val resultPaths = mergePaths(paths, other.paths)
    return SymbolicValues(resultValues, resultRestrictions, resultPaths)
  }

  fun intersect(constants: ConstantValueSet): SymbolicValues {
    val resultValues = linkedSetOf<SymbolicValue>()
    val resultRestrictions = linkedMapOf<SymbolicExpression, ConstantValueSet>()
    // Constants survive only if they are members of constants. Expressions survive if their
    // narrowed restriction is non-empty.
    this.forEach { value ->
      when (value) {
        is ConstantValue -> if (value in constants) {
          resultValues.add(value)
        }
        is SymbolicExpression -> {
          // For example, an expression restricted to {1,2} intersected with {2,3} keeps {2}, while
          // against {3} it is dropped. An unrestricted expression simply takes constants.
          val intersection = getRestriction(value).intersect(constants)
          if (intersection.isNotEmpty) {
            resultValues.add(value)
            resultRestrictions[value] = intersection
          }
        }
      }
    }
    // Paths are trimmed to the values that survived.
    val resultPath = paths.filterKeys { it in resultValues }
    return SymbolicValues(resultValues, resultRestrictions, resultPath)
  }

  fun intersect(vararg const: ConstantValue): SymbolicValues =
    intersect(ConstantValueSet(const.toSet(), true))

  /**
   * Uses the same constructor as above but with the flag false instead of true, and subtract
   * relies on this to drop value.
   */
  fun subtract(value: ConstantValue): SymbolicValues =
    intersect(ConstantValueSet(setOf(value), false))

  fun getRestriction(e: SymbolicExpression): ConstantValueSet =
    restrictions[e] ?: ConstantValueSet.universe()

  fun toConstantValueSet(): ConstantValueSet {
    // Each constant adds itself and each expression adds its restriction. The union starts from
    // empty, so no values give an empty set.
    return this.map { value ->
      when (value) {
        is ConstantValue -> ConstantValueSet(setOf(value), true)
        is SymbolicExpression -> getRestriction(value)
      }
    }.fold(ConstantValueSet.empty()) { a, b -> a unite b }
  }

  companion object {

    fun build(builder: SymbolicValuesBuilder.() -> Unit): SymbolicValues {
      // The lambda runs against a fresh builder, and then build is called on it.
      val builder = SymbolicValuesBuilder().also(builder)
      return builder.build()
    }

    fun empty(): SymbolicValues = build {}

    fun single(value: SymbolicValue) = build { addValue(value) }

    fun from(values: Set<SymbolicValue>) = build { values.forEach { addValue(it) } }
  }

  class SymbolicValuesBuilder(
    private val values: MutableSet<SymbolicValue> = linkedSetOf(),
    private val restrictions: MutableMap<SymbolicExpression, ConstantValueSet> = linkedMapOf(),
  ) {
    private fun getRestriction(e: SymbolicExpression): ConstantValueSet =
      restrictions[e] ?: ConstantValueSet.universe()

    /**
     * Adding the same expression again keeps one entry and unites the new restriction with the
     * stored one.
     */
    fun addSymbolicExpression(e: SymbolicExpression, restriction: ConstantValueSet) {
      values.add(e)
      restrictions[e] = getRestriction(e) unite restriction
    }

    fun addConstantValue(e: ConstantValue) {
      values.add(e)
    }

    fun addValue(value: SymbolicValue) {
      when (value) {
        is SymbolicExpression -> addSymbolicExpression(value, ConstantValueSet.universe())
        is ConstantValue -> addConstantValue(value)
      }
    }

    fun build(): SymbolicValues {
      // The builder's own collections are handed over without copying, and each value starts with
      // an empty path.
      return SymbolicValues(values, restrictions, values.associateWith { LocalPath.empty() })
    }
  }

  @Contract(pure = true)
  override fun toString(): String {
    // Entries are printed in sorted order, and each expression is followed by its restriction.
    return values.joinToSortedString(prefix = "[", postfix = "]") { value ->
      when (value) {
        is ConstantValue -> value.toString()
        is SymbolicExpression -> {
          val restriction = getRestriction(value)
          if (restriction.isEmpty) values.toString()
          else "${value} && $restriction"
        }
      }
    }
  }
}
