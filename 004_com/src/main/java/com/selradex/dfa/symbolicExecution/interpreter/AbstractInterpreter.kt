/*
 * Runs a block-level dataflow interpretation over a control-flow graph, where subclasses supply
 * the state type S, merging and per-block transfer. run walks strongly connected components and
 * unrolls multi-block components a fixed number of times. Each block's in-state is the merge of
 * its predecessors' successful out-states, and each new out-state is merged into the stored one,
 * so results only accumulate. Backward analyses reuse the same loop on the inverted graph.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.selradex.dfa.symbolicExecution.common.NestedLoggerWrapper
import com.selradex.dfa.symbolicExecution.common.createDefaultMutableMap
import com.selradex.dfa.translator.global.GoDebugStateStatement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.rml.dfa.impl.utils.graph.inverted
import com.intellij.rml.dfa.ir.cfg.IrCFGBlock
import com.intellij.rml.dfa.utils.graph.ControlFlowGraph
import com.intellij.rml.dfa.utils.graph.Graph
import com.intellij.rml.dfa.utils.graph.GraphAlgorithms
import com.intellij.rml.dfa.utils.graph.GraphAlgorithmsFactory
import org.jetbrains.annotations.TestOnly

/**
 * loopIterationCount is how many passes a multi-block component gets, with no fixed-point check,
 * so with the default of 2 a loop body is visited twice.
 */
abstract class AbstractInterpreter<S>(
    controlFlowGraph: ControlFlowGraph<IrCFGBlock>,
    val loopIterationCount: Int = 2,
) {
    protected val log = NestedLoggerWrapper(Logger.getInstance("AbstractInterpreter"))

    @get:TestOnly
    val debugInfo = InterpreterDebugInfo()

    // Backward analyses run over the inverted graph
    protected val cfg: ControlFlowGraph<IrCFGBlock> =
        if (isForward) controlFlowGraph else controlFlowGraph.inverted<IrCFGBlock>()

    protected val graph: Graph<IrCFGBlock> = cfg.graph
    protected val blocks = graph.nodes()

    protected val algorithms: GraphAlgorithms<IrCFGBlock> =
        GraphAlgorithmsFactory.getInstance().createAlgorithms(graph)

    /**
     * Both maps are created with Unsatisfiable for the blocks; processBlock overwrites incoming
     * entries and merges into outgoing ones.
     */
    protected val incomingStates: MutableMap<IrCFGBlock, BlockResult<S>> =
        createDefaultMutableMap(blocks, BlockResult.Unsatisfiable<S>())
    protected val outgoingStates: MutableMap<IrCFGBlock, BlockResult<S>> =
        createDefaultMutableMap(blocks, BlockResult.Unsatisfiable<S>())

    protected abstract fun newInitialState(): S

    protected abstract fun entryInitialState(): S

    protected abstract val isForward: Boolean

    protected abstract fun merge(a: S, b: S): S

    protected abstract fun isBlockReachable(block: IrCFGBlock): Boolean

    protected abstract fun processBlockInstructions(block: IrCFGBlock, iteration: Int, inState: S): BlockResult<S>

    /**
     * On the inverted graph, the outgoing state of a backward pass is the state at the block's
     * original entry, so inAt and outAt swap maps to report in program order.
     */
    fun inAt(block: IrCFGBlock): BlockResult<S> = if (isForward) incomingStates.getValue(block) else outgoingStates.getValue(block)
    fun outAt(block: IrCFGBlock): BlockResult<S> = if (isForward) outgoingStates.getValue(block) else incomingStates.getValue(block)

    open fun run() {
        // Sorting by topological index gives each pass a stable block order inside a component.
        val components = algorithms.stronglyConnectedComponents
            .map { it.sortedBy(::idx) }

        val initState = entryInitialState()

        for (component in components) {
            log.debug { "Process component [${component.joinToString { idx(it).toString() }}]" }
            log.withIndent {
                // Single-block components are processed once, loops are unrolled loopIterationCount times
                val processSccIterationCount = if (component.size == 1) 1 else loopIterationCount
                for (iteration in 0 until processSccIterationCount) {
                    log.debug { "Iteration: ${iteration + 1} / $processSccIterationCount" }
                    log.withIndent {
                        for (block in component) {
                            processBlock(block, iteration, initState)
                        }
                    }
                }
            }
        }

        finishDebug()
    }

    private fun processBlock(block: IrCFGBlock, iteration: Int, initState: S) {
        log.debug { "Process block ${idx(block)}, reachable: ${isBlockReachable(block)}"  }
        log.withIndent {
            // A skipped block keeps its stored states, so its successors get no Success from it.
            if (!isBlockReachable(block)) {
                return
            }

            val incomingBlocks = graph.incomingNodes(block)

            val newInState = if (incomingBlocks.isNotEmpty()) {
                // Only Success out-states count, e.g. Success(x), Unsatisfiable, Success(y) gives
                // merge(x, y); on a loop's first pass, unprocessed back-edge predecessors are
                // ignored this way.
                val inStates = incomingBlocks.mapNotNull { incomingBlock ->
                    val blockResult = outgoingStates[incomingBlock]!!
                    if (blockResult is BlockResult.Success) {
                        blockResult.state to idx(incomingBlock)
                    }
                    else null
                }

                if (inStates.size > 1) {
                    log.debug { "Merge incoming states: [${inStates.joinToString { it.second.toString() }}]" }
                    log.withIndent {
                        inStates.forEach { (state, blockIdx) ->
                            log.debug { "State $blockIdx: $state" }
                        }
                    }
                }

                mergeAll(inStates.map { (state, _) -> state })
            }
            else initState

            incomingStates[block] = BlockResult.Success(newInState)

            log.debug { "Incoming state (-> [${incomingBlocks.joinToString { idx(it).toString() }}]): $newInState" }

            val outResult = processBlockInstructions(block, iteration, newInState)
            // Joining with the earlier result makes a second loop pass widen the out-state rather
            // than replace it.
            val prevResult = outgoingStates.getOrDefault(block, BlockResult.Success(newInitialState()))
            outgoingStates[block] = mergeBlockResults(prevResult, outResult)
        }
    }

    /**
     * Folds left, so [a, b, c] gives merge(merge(a, b), c); when every predecessor was
     * Unsatisfiable the list is empty and newInitialState() is used.
     */
    private fun mergeAll(states: Collection<S>): S =
        if (states.isEmpty()) newInitialState() else states.reduce { acc, s -> merge(acc, s) }

    /**
     * Success wins over Unsatisfiable, two Successes merge their states, and if a is Unsatisfiable
     * b is returned as is.
     */
    private fun mergeBlockResults(a: BlockResult<S>, b: BlockResult<S>): BlockResult<S> {
        return if (a is BlockResult.Success) {
            if (b is BlockResult.Success) {
                BlockResult.Success(
                    merge(a.state, b.state)
                )
            } else a
        } else b
    }

    private fun idx(block: IrCFGBlock): Int = algorithms.topologicalIndex(block)

    /**
     * Subclasses call this at debug statements; the last state recorded for a range wins.
     */
    protected fun recordDebugState(inst: GoDebugStateStatement, state: String) {
        debugInfo.states[inst.range] = state
        debugInfo.reachable.add(inst.range)
    }

    /**
     * Collects every debug statement range, reached or not, so tests can compare it with the
     * reachable set.
     */
    private fun finishDebug() {
        for (block in blocks) {
            for (inst in block.instructions) {
                if (inst is GoDebugStateStatement) {
                    debugInfo.allDebugStateStatements.add(inst.range)
                }
            }
        }
    }
}
