/*
 * Infers the constant values a Go value summary can take by expanding calls into the summaries of
 * their callees. The public entry points turn a summary into a task list with makeTaskList: local
 * constants become terminal tasks, and parameters and calls become non-terminal ones. They pass
 * that list to inferImpl of the base class with a result closure. divideTask is the override that
 * expands a non-terminal task: parameters and calls that cannot be followed become Unknown
 * terminals, and resolved calls are split per callee return tuple after checkRestrictions drops
 * contradicting tuples. The top-level helpers merge summaries and fold constants into a
 * GoNilability.
 */
package com.selradex.dfa.symbolicExecution.solver

import com.selradex.dfa.symbolicExecution.summaries.GoConstantValue
import com.selradex.dfa.symbolicExecution.summaries.GoDependencyValue
import com.selradex.dfa.symbolicExecution.summaries.GoNilnessValue
import com.selradex.dfa.symbolicExecution.summaries.GoValueSummary
import com.selradex.dfaApi.GoNilability
import com.selradex.dfa.GoSolverConfig
import com.selradex.dfa.symbolicExecution.common.NestedLoggerWrapper
import com.selradex.dfa.symbolicExecution.metrics.GoDfaSolverMetricCollector
import com.selradex.dfa.symbolicExecution.metrics.GoDfaSolverMetricCollectorDummy
import com.selradex.dfa.symbolicExecution.summaries.GoFunctionSummaryProvider
import com.selradex.dfa.symbolicExecution.summaries.GoValueRestriction
import com.selradex.dfa.symbolicExecution.summaries.GoValueSummaryTuple
import com.selradex.dfa.symbolicExecution.summaries.id.GoCallableId
import com.selradex.dfa.symbolicExecution.summaries.id.GoResolvedCallableId
import com.selradex.dfa.symbolicExecution.trace.LocalPath
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project

/**
 * Each terminal task becomes a task targeting its bare constant and keeps its chain. If any task
 * was left unexpanded, one extra task with the domain's unknown value stands for everything not
 * computed. Example: terminals {NIL} plus two unprocessed tasks give [NIL, Unknown].
 */
internal fun SolverResult<SolverTarget.Terminal, SolverTarget.NonTerminal>.getInferredValues(domain: GoValueDomain): List<SolverTask<GoConstantValue>> {
    val definitelyCalculated = terminalTasks.map { task -> task.replaceTarget(task.target.value) }
    // Only the first leftover task is used, so the Unknown result carries that task's chain.
    val maybeNotCalculated = unprocessedTasks.firstOrNull()?.let {
        // if we have an unprocessed task, then the remainder might contain any value
        it.replaceTarget(domain.makeUnknownValue())
    }
    return definitelyCalculated + listOfNotNull(maybeNotCalculated)
}

/**
 * Drops the task chains and collapses duplicates, so NIL reached along two different paths counts
 * once.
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
    // Parameters are deduplicated by set equality; calls are deduplicated by the grouping below
    // instead.
    val parameters = allDependencies.filterIsInstance<GoDependencyValue.Parameter>().toSet()

    val groupedCalls = calls
        .groupBy { call -> listOf(call.id, call.range, call.returnIndex, call.returnArity) }
        .map { (_, callGroup) ->
            callGroup.reduce { call1, call2 ->
                val mergedRestrictions = (call1.returnValueRestrictions zip call2.returnValueRestrictions).map { (r1, r2) -> r1.merge(r2) }
                // The merged call takes its local path from the first call of the group.
                GoDependencyValue.Call(call1.id, call1.range, call1.returnIndex, mergedRestrictions).also { c ->
                    c.localPath = call1.localPath
                }
            }
        }.toSet()

    return GoValueSummary(s1.local + s2.local, parameters + groupedCalls)
}

/**
 * Folds from the empty summary, so an empty collection yields an empty summary.
 */
fun Collection<GoValueSummary>.merge(): GoValueSummary = fold(GoValueSummary.empty()) { summary: GoValueSummary, valueSummary: GoValueSummary ->
    merge(summary, valueSummary)
}

/**
 * Orders nilability by how possible nil is: 0 is NotNil, 1 is Unknown and 2 is Nilable; any other
 * value throws.
 */
private fun toNilability(semanticOrder: Int): GoNilability {
    return when (semanticOrder) {
        0 -> GoNilability.NotNil
        1 -> GoNilability.Unknown
        2 -> GoNilability.Nilable
        else -> throw IllegalArgumentException("Unknown semantic order: $semanticOrder")
    }
}

/**
 * Returns the filtered list only when every element is a T, for example [1, 2] gives [1, 2] and
 * [1, "a"] gives null; an empty collection gives an empty list.
 */
inline fun <reified T> Collection<T>.cast(): List<T>? {
    val filterIsInstance = filterIsInstance<T>()
    return if (filterIsInstance.size == size) filterIsInstance else null
}

/**
 * The most nil-permissive value wins, in the order Nilable, then Unknown, then NotNil: [NOT_NIL,
 * NIL] gives Nilable, and [NOT_NIL, Bool(true)] gives Unknown. An empty collection gives Unknown.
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
 * Any constant other than Nilness, such as Bool or Unknown, says nothing about nil and maps to
 * Unknown.
 */
private fun GoConstantValue.toGoNilability(): GoNilability = if (this is GoConstantValue.Nilness) this.toGoNilability() else GoNilability.Unknown

fun GoConstantValue.Nilness.toGoNilability(): GoNilability = when (this.value) {
    GoNilnessValue.NIL -> GoNilability.Nilable
    GoNilnessValue.NOT_NIL -> GoNilability.NotNil
}

/**
 * Infers the constant values a value summary can take: local constants are final, a call is
 * replaced by the matching return value of the callee's summary (only the return tuples that agree
 * with the restrictions the call site put on the other results), a parameter of the entry function
 * may be anything.
 */
class GoSummarySolver(
    val summaryProvider: GoFunctionSummaryProvider,
    project: Project,
    config: GoSolverConfig,
    val metricsCollector: GoDfaSolverMetricCollector = GoDfaSolverMetricCollectorDummy(),
) : GoSummarySolverBase<SolverTarget.Terminal, SolverTarget.NonTerminal>(project, config) {

    /**
     * UNKNOWN means a restricted result still depends on calls or parameters, so the tuple can be
     * neither kept for sure nor dropped.
     */
    enum class RestrictionStatus { SATISFIED, UNSATISFIED, UNKNOWN }

    /** A value at a return position. */
    data class ReturnValue<V>(val idx: Int, val value: V)

    /** The first inferred value the predicate accepts, with the task chain that leads to it; null if none. */
    fun find(value: GoValueSummary,
             entryFunction: GoCallableId?,
             domain: GoValueDomain,
             predicate: (GoConstantValue) -> Boolean): SolverTask<GoConstantValue>? {
        /**
         * With no entry function, INVALID is used as the id of the tasks of the top level.
         */
        val result = inferImpl(makeTaskList(value, entryFunction ?: GoResolvedCallableId.INVALID, domain, null),
                               NestedLoggerWrapper(LOG),
                               GoSummarySolverInferImplClosure(GoSummarySolverFindInferenceResultClosure(predicate)))
        /**
         * The predicate is applied again to the collected values, including the Unknown that
         * stands for unprocessed tasks.
         */
        return result.getInferredValues(domain).firstOrNull { predicate(it.target) }
    }

    /** Every constant the value can take. */
    fun infer(value: GoValueSummary, entryFunction: GoCallableId?, domain: GoValueDomain): Set<GoConstantValue> =
        inferImpl(makeTaskList(value, entryFunction ?: GoResolvedCallableId.INVALID, domain, null),
                  NestedLoggerWrapper(LOG),
                  GoSummarySolverInferImplClosure(GoSummarySolverInferInferenceResultClosure))
            .getInferredConstants(domain)

    /** Whether the value may be nil; inference stops at the first nil it finds. */
    fun inferNilability(value: GoValueSummary, entryFunction: GoCallableId?): GoNilability =
        inferImpl(makeTaskList(value, entryFunction ?: GoResolvedCallableId.INVALID, GoValueDomain.Nilness, null),
                  NestedLoggerWrapper(LOG),
                  GoSummarySolverInferImplClosure(GoSummarySolverInferNilabilityInferenceResultClosure))
            .getInferredConstants(GoValueDomain.Nilness)
            .toGoNilability()

    override fun divideTask(task: SolverTask<SolverTarget.NonTerminal>,
                            logger: NestedLoggerWrapper): TaskList<SolverTarget.Terminal, SolverTarget.NonTerminal> {
        val domain = task.target.domain
        // Each kind of non-terminal is handled here, and each branch returns a task list that
        // replaces the task.
        return when (val target = task.target) {
            // The callers of the entry function are not searched: its parameters may hold anything.
            is SolverTarget.Parameter -> unknownTaskList(task, domain)
            is SolverTarget.Call -> {
                val call = target.value
                // Resolution needs the project; a call that cannot be resolved falls back to
                // Unknown below.
                val declaration = call.id.resolve(project, metricsCollector)
                if (declaration == null) {
                    logger.debug(GoSummarySolverDivideTaskClosure(call.id))
                    return unknownTaskList(task, domain)
                }
                val callSummary = summaryProvider.getSummary(declaration)
                if (callSummary == null) {
                    logger.debug(GoSummarySolverDivideTaskClosure2(call))
                    return unknownTaskList(task, domain)
                }
                // If the callee returns a different number of results than the call site expects,
                // the return index cannot be mapped onto the callee's tuples.
                if (callSummary.returnArity != call.returnArity) {
                    logger.debug(GoSummarySolverDivideTaskClosure3)
                    return unknownTaskList(task, domain)
                }
                logger.debug(GoSummarySolverDivideTaskClosure4(call.id, callSummary))
                val builder = TaskListBuilder<SolverTarget.Terminal, SolverTarget.NonTerminal>()
                // Every return tuple of the callee is a possible outcome, so the tasks of all
                // tuples are added together.
                for (retTuple in callSummary.signature.returnValues) {
                    builder.addAll(reduceReturnTuple(retTuple, call, callSummary.returnDomains, domain, task, logger))
                }
                builder.build()
            }
        }
    }

    /**
     * The tasks for the called return value in one return tuple of the callee; none when the tuple
     * contradicts what the call site required of the other results.
     */
    private fun reduceReturnTuple(retTuple: GoValueSummaryTuple,
                                  call: GoDependencyValue.Call,
                                  retDomains: List<GoValueDomain>,
                                  domain: GoValueDomain,
                                  parent: SolverTask<SolverTarget.NonTerminal>,
                                  logger: NestedLoggerWrapper): TaskList<SolverTarget.Terminal, SolverTarget.NonTerminal> {
        val retIdx = call.returnIndex
        val retRestrictions = call.returnValueRestrictions
        logger.debug(GoSummarySolverReduceReturnTupleClosure(retTuple, retIdx, retRestrictions, retDomains))
        logger.debug(GoSummarySolverReduceReturnTupleClosure2)
        val status = checkRestrictions(retTuple, retRestrictions, logger)
        logger.debug(GoSummarySolverReduceReturnTupleClosure3(status))
        // A contradicting tuple contributes no tasks at all, so its values drop out of the result.
        // SATISFIED and UNKNOWN tuples are both expanded.
        if (status == RestrictionStatus.UNSATISFIED) return TaskList.empty()

        // Calls the returned value depends on carry the restrictions of this call site only when the
        // callee returns their results unchanged; otherwise nothing is known of them.
        val dependentCalls = retTuple[retIdx].dependencies.filterIsInstance<GoDependencyValue.Call>().map { ReturnValue(retIdx, it) }
        if (dependentCalls.isNotEmpty()) logger.debug(GoSummarySolverReduceReturnTupleClosure5(dependentCalls))
        for ((_, targetCall) in dependentCalls) {
            logger.debug(GoSummarySolverReduceReturnTupleClosure4(targetCall))
            val newCallRestrictions = targetCall.returnValueRestrictions
            logger.debug(GoSummarySolverReduceReturnTupleClosure6(newCallRestrictions))
        }
        // The new tasks belong to the callee and chain back to the call task. A parameter of the
        // callee reached this way goes through the Parameter branch of divideTask and becomes
        // Unknown.
        return makeTaskList(retTuple[retIdx], call.id, domain, parent)
    }

    /**
     * Whether the return tuple can meet the restrictions: UNSATISFIED when some restricted result
     * holds only constants none of which meets its restriction.
     */
    private fun checkRestrictions(retTuple: GoValueSummaryTuple,
                                  restrictions: List<GoValueRestriction>,
                                  logger: NestedLoggerWrapper): RestrictionStatus {
        var result = RestrictionStatus.SATISFIED
        for ((idx, restriction) in restrictions.withIndex()) {
            // Restrictions at positions past the end of the tuple are skipped.
            val returnValue = retTuple.getOrNull(idx) ?: continue
            logger.debug(GoSummarySolverCheckRestrictionsClosure(restriction, idx, returnValue))
            val target = restriction.toConstantValue()
            // The order of the checks matters. An absent restriction passes, and any dependency
            // makes the result undecidable even if the locals alone would contradict it. Example:
            // IS_NIL against locals {NOT_NIL} with no dependencies gives UNSATISFIED, but the same
            // locals plus a call give UNKNOWN.
            val status = when {
                target == null -> RestrictionStatus.SATISFIED
                returnValue.dependencies.isNotEmpty() -> RestrictionStatus.UNKNOWN
                // A local matching the target by the closure's check, or an Unknown local, can
                // meet the restriction.
                returnValue.local.any(GoSummarySolverCheckRestrictionInferenceResultClosure(target)) ||
                returnValue.local.any { it == GoConstantValue.Unknown } -> RestrictionStatus.SATISFIED
                else -> RestrictionStatus.UNSATISFIED
            }
            logger.debug(GoSummarySolverCheckRestrictionsClosure2(status, restriction, idx, returnValue))
            // The first UNSATISFIED ends the check. UNKNOWN is kept as the result, but a later
            // UNSATISFIED still overrides it.
            if (status == RestrictionStatus.UNSATISFIED) return status
            if (status == RestrictionStatus.UNKNOWN) result = status
        }
        return result
    }

    /**
     * NOT_RESTRICTED and UNKNOWN give null, which checkRestrictions treats as no constraint.
     */
    private fun GoValueRestriction.toConstantValue(): GoConstantValue? = when (this) {
        GoValueRestriction.IS_NIL -> GoConstantValue.Nilness(GoNilnessValue.NIL)
        GoValueRestriction.IS_NOT_NIL -> GoConstantValue.Nilness(GoNilnessValue.NOT_NIL)
        GoValueRestriction.IS_TRUE -> GoConstantValue.Bool(true)
        GoValueRestriction.IS_FALSE -> GoConstantValue.Bool(false)
        GoValueRestriction.NOT_RESTRICTED, GoValueRestriction.UNKNOWN -> null
    }

    /**
     * Tasks created here carry the given function id and parent. A constant or dependency without
     * a local path gets an empty path.
     */
    private fun makeTaskList(value: GoValueSummary,
                             functionId: GoCallableId,
                             domain: GoValueDomain,
                             parent: SolverTask<*>?): TaskList<SolverTarget.Terminal, SolverTarget.NonTerminal> {
        val builder = TaskListBuilder<SolverTarget.Terminal, SolverTarget.NonTerminal>()
        for (constant in value.local) {
            builder.addTerminalTask(SolverTask.create(SolverTarget.Terminal(constant, domain), functionId,
                                                      constant.localPath ?: LocalPath.empty(), parent))
        }
        for (dependency in value.dependencies) {
            val target: SolverTarget.NonTerminal = when (dependency) {
                is GoDependencyValue.Parameter -> SolverTarget.Parameter(dependency, domain)
                is GoDependencyValue.Call -> SolverTarget.Call(dependency, domain)
            }
            builder.addNonTerminalTask(SolverTask.create(target, functionId, dependency.localPath ?: LocalPath.empty(), parent))
        }
        return builder.build()
    }

    /**
     * The failed task is replaced by a single terminal that keeps its chain but holds the domain's
     * unknown value; with no non-terminals left, expansion stops there. For the Unsupported domain
     * the value is Unsupported.
     */
    private fun unknownTaskList(task: SolverTask<SolverTarget.NonTerminal>,
                                domain: GoValueDomain): TaskList<SolverTarget.Terminal, SolverTarget.NonTerminal> =
        TaskList(listOf(task.replaceTarget(SolverTarget.Terminal(domain.makeUnknownValue(), domain))), emptyList())

    companion object {
        val LOG: Logger = Logger.getInstance(GoSummarySolver::class.java)
    }
}
