/*
 * Holds a set of symbolic values as two separate sets, one of constants and one of dependencies.
 */
package com.selradex.dfa.symbolicExecution.summaries

data class GoValueSummary(val local: Set<GoConstantValue>, val dependencies: Set<GoDependencyValue>) {
    /**
     * Each part is sorted by its string form, so the output does not depend on set order, and
     * constants come first.
     */
    override fun toString(): String =
        (local.map { it.toString() }.sorted() + dependencies.map { it.toString() }.sorted())
            .joinToString(", ", "{", "}")

    companion object {
        // Equal values collapse into one. The assert requires each value to be either a
        // GoConstantValue or a GoDependencyValue.
        fun of(vararg values: GoValue): GoValueSummary {
            val deduplicatedValues = values.toSet()
            val consts: Set<GoConstantValue> = deduplicatedValues.filterIsInstance<GoConstantValue>().toSet()
            val deps: Set<GoDependencyValue> = deduplicatedValues.filterIsInstance<GoDependencyValue>().toSet()
            assert(consts.size + deps.size == deduplicatedValues.size)
            return GoValueSummary(consts, deps)
        }

        fun empty(): GoValueSummary {
            return GoValueSummary(emptySet(), emptySet())
        }
    }
}
