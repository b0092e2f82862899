/*
 * Represents a set of constants either explicitly or, when isFinite is false, as the complement of
 * values, so universe() is the complement of nothing. Each set operation chooses a formula by the
 * two flags, and contains reuses intersect.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.selradex.dfa.symbolicExecution.common.joinToSortedString

data class ConstantValueSet(
  val values: Set<ConstantValue>,
  val isFinite: Boolean,    // if false, the set stands for the complement of values
) {

  companion object {

    fun empty(): ConstantValueSet =
      ConstantValueSet(emptySet(), true)

    fun single(value: ConstantValue): ConstantValueSet =
      ConstantValueSet(setOf(value), true)

    fun universe(): ConstantValueSet = ConstantValueSet(emptySet(), false)
  }

  override fun toString(): String {
    if (isAnything()) return "{*}"

    val dataStr = values.joinToSortedString(prefix = "{", postfix = "}")

    return if (isFinite) dataStr else "!$dataStr"
  }

  /**
   * Two complements unite to the complement of their common exclusions; in the mixed case, finite
   * members leave the exclusion list, e.g. !{1,2} unite {2} gives !{1}.
   */
  infix fun unite(other: ConstantValueSet): ConstantValueSet = when {
    isFinite && other.isFinite -> ConstantValueSet(values + other.values, true)

    !isFinite && !other.isFinite -> ConstantValueSet(values.intersect(other.values), false)

    else -> {
      val finite = if (isFinite) this else other
      val infinite = if (!isFinite) this else other

      ConstantValueSet(infinite.values - finite.values, false)
    }
  }

  /**
   * Subtracting a complement keeps only what it excludes: !{1} minus !{1,2} gives {2}, and {1,3}
   * minus !{3} gives {3}.
   */
  infix fun subtract(other: ConstantValueSet): ConstantValueSet = when {
    isFinite && other.isFinite -> ConstantValueSet(values - other.values, true)

    !isFinite && !other.isFinite -> ConstantValueSet(other.values - values, true)

    !isFinite && other.isFinite -> ConstantValueSet(values + other.values, false)

    else -> ConstantValueSet(values.intersect(other.values), true)
  }

  /**
   * Two complements intersect to the complement of both exclusion lists; in the mixed case, the
   * finite side loses the excluded values.
   */
  infix fun intersect(other: ConstantValueSet): ConstantValueSet = when {
    isFinite && other.isFinite -> ConstantValueSet(values.intersect(other.values), true)

    !isFinite && !other.isFinite -> ConstantValueSet(values + other.values, false)

    else -> {
      val finite = if (isFinite) this else other
      val infinite = if (!isFinite) this else other

      ConstantValueSet(finite.values - infinite.values, true)
    }
  }

  fun negate(): ConstantValueSet =
    ConstantValueSet(values, !isFinite)

  operator fun contains(value: ConstantValue): Boolean =
    (this intersect single(value)).isNotEmpty

  fun isAnything(): Boolean {
    return !isFinite && values.isEmpty()
  }

  /**
   * A complemented set never counts as empty.
   */
  val isEmpty get() = isFinite && values.isEmpty()

  val isNotEmpty: Boolean get() = !isEmpty

  fun toSingle(): ConstantValue? {
    if (isFinite) {
      return if (values.size == 1) values.first()
      else null
    }
    if (values.size == 1) {
      val value = values.first()


      // A complement of one Bool or Nilness leaves just its opposite, e.g. !{nil} gives not_nil;
      // an excluded integer still leaves many values, so null.
      return when (value) {
        is ConstantValue.Bool -> value.negate()
        is ConstantValue.Nilness -> value.negate()
        is ConstantValue.Integer -> null
      }
    }

    return null
  }

  fun asBounded(): Set<ConstantValue>? = if (isFinite) values else null
}
