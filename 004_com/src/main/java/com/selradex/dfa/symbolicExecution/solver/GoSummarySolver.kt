package com.selradex.dfa.symbolicExecution.solver

import com.selradex.dfa.symbolicExecution.summaries.GoConstantValue
import com.selradex.dfa.symbolicExecution.summaries.GoDependencyValue
import com.selradex.dfa.symbolicExecution.summaries.GoNilnessValue
import com.selradex.dfa.symbolicExecution.summaries.GoValueSummary
import com.selradex.dfaApi.GoNilability

/**
 * Terminal tasks become their concrete values; unprocessed tasks collapse into at most one entry
 * holding the domain's unknown value.
 */
internal fun SolverResult<SolverTarget.Terminal, SolverTarget.NonTerminal>.getInferredValues(domain: GoValueDomain): List<SolverTask<GoConstantValue>> {
    val definitelyCalculated = terminalTasks.map { task -> task.replaceTarget(task.target.value) }
    // One unknown entry is enough, since it already covers any value the remaining tasks could
    // produce.
    val maybeNotCalculated = unprocessedTasks.firstOrNull()?.let {
        // if we have an unprocessed task, then the remainder might contain any value
        it.replaceTarget(domain.makeUnknownValue())
    }
    return definitelyCalculated + listOfNotNull(maybeNotCalculated)
}

/**
 * Duplicates collapse, so the unknown value appears at most once however many tasks were left
 * unprocessed.
 */
internal fun SolverResult<SolverTarget.Terminal, SolverTarget.NonTerminal>.getInferredConstants(domain: GoValueDomain): Set<GoConstantValue> {
    return getInferredValues(domain).map { it.target }.toSet()
}

/**
 * Merges two value summaries.
 * The locals of both summaries are combined; calls with the same id, range, return index and
 * return arity are merged into one call with merged return value restrictions.
 */
fun merge(s1: GoValueSummary, s2: GoValueSummary): GoValueSummary {
    val allDependencies = s1.dependencies + s2.dependencies
    val calls = allDependencies.filterIsInstance<GoDependencyValue.Call>()
    val parameters = allDependencies.filterIsInstance<GoDependencyValue.Parameter>().toSet()

    val groupedCalls = calls
        .groupBy { call -> listOf(call.id, call.range, call.returnIndex, call.returnArity) }
        .map { (_, callGroup) ->
            callGroup.reduce { call1, call2 ->
                val mergedRestrictions = (call1.returnValueRestrictions zip call2.returnValueRestrictions).map { (r1, r2) -> r1.merge(r2) }
                // The first call's local path is kept, and the second call's is discarded.
                GoDependencyValue.Call(call1.id, call1.range, call1.returnIndex, mergedRestrictions).also { c ->
                    c.localPath = call1.localPath
                }
            }
        }.toSet()

    return GoValueSummary(s1.local + s2.local, parameters + groupedCalls)
}

/**
 * Folding from the empty summary makes an empty collection yield an empty summary.
 */
fun Collection<GoValueSummary>.merge(): GoValueSummary = fold(GoValueSummary.empty()) { summary: GoValueSummary, valueSummary: GoValueSummary ->
    merge(summary, valueSummary)
}

private fun toNilability(semanticOrder: Int): GoNilability {
    return when (semanticOrder) {
        0 -> GoNilability.NotNil
        1 -> GoNilability.Unknown
        2 -> GoNilability.Nilable
        else -> throw IllegalArgumentException("Unknown semantic order: $semanticOrder")
    }
}

/**
 * Returns null unless every element is a T; an empty collection yields an empty list.
 */
inline fun <reified T> Collection<T>.cast(): List<T>? {
    val filterIsInstance = filterIsInstance<T>()
    return if (filterIsInstance.size == size) filterIsInstance else null
}

/**
 * Nilable wins over Unknown, which wins over NotNil; an empty collection gives Unknown.
 */
fun Collection<GoConstantValue>.toGoNilability(): GoNilability {
    val nilabilities = map { it.toGoNilability() }

    return when {
        nilabilities.isEmpty() -> GoNilability.Unknown
        nilabilities.contains(GoNilability.Nilable) -> GoNilability.Nilable
        nilabilities.contains(GoNilability.Unknown) -> GoNilability.Unknown
        nilabilities.contains(GoNilability.NotNil) -> GoNilability.NotNil
        else -> throw IllegalStateException("Cannot convert to nilability: $this")
    }
}

/**
 * Non-nilness constants carry no nil information, so they count as Unknown.
 */
private fun GoConstantValue.toGoNilability(): GoNilability = if (this is GoConstantValue.Nilness) this.toGoNilability() else GoNilability.Unknown

fun GoConstantValue.Nilness.toGoNilability(): GoNilability = when (this.value) {
    GoNilnessValue.NIL -> GoNilability.Nilable
    GoNilnessValue.NOT_NIL -> GoNilability.NotNil
}
