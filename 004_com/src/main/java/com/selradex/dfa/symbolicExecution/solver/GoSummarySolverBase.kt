package com.selradex.dfa.symbolicExecution.solver

import com.selradex.dfa.GoSolverConfig
import com.selradex.dfa.symbolicExecution.common.NestedLoggerWrapper
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import java.util.PriorityQueue

/**
 * Inference engine for nested tasks.
 * Divides processing into two queues: one for terminal tasks (solved completely) and another for nonterminal (that should be divided).
 * Nonterminal tasks contain abstractions to other queries, result of the whole task depends on their results.
 *
 * @see SolverTask
 * @see SolverResult
 */
abstract class GoSummarySolverBase<T, N>(
  val project: Project,
  private val config: GoSolverConfig,
) {

  /**
   * Goes through a non-terminal task and divides it onto multiple smaller nested tasks of any type of T and N.
   * Nested tasks will be placed into appropriate queues thus may be not completely solved at this iteration.
   *
   * @see finishTerminalTask
   */
  protected abstract fun divideTask(
    task: SolverTask<N>,
    logger: NestedLoggerWrapper
  ): TaskList<T, N>

  /**
   * Final processing of a completely solved task.
   */
  protected open fun finishTerminalTask(task: SolverTask<T>): SolverTask<T> {
    return task
  }

  protected data class TaskList<T, N>(
    /**
     * These tasks will be solved trivially since subtask hierarchy is completely solved.
     */
    val terminalTasks: List<SolverTask<T>>,
    /**
     * These tasks will invoke [divideTask] during nested loop of [inferImpl]
     */
    val nonTerminalTasks: List<SolverTask<N>>,
  ) {
    val size: Int
      get() = terminalTasks.size + nonTerminalTasks.size

    companion object {
      fun <T, N> empty(): TaskList<T, N> {
        return TaskList(listOf(), listOf())
      }
    }
  }

  protected data class TaskListBuilder<T, N>(
    val terminalTasks: MutableList<SolverTask<T>> = mutableListOf(),
    val nonTerminalTasks: MutableList<SolverTask<N>> = mutableListOf(),
  ) {
    fun addTerminalTask(task: SolverTask<T>): TaskListBuilder<T, N> {
      terminalTasks.add(task)
      return this
    }

    fun addNonTerminalTask(task: SolverTask<N>): TaskListBuilder<T, N> {
      nonTerminalTasks.add(task)
      return this
    }

    fun addAll(tasks: TaskList<T, N>): TaskListBuilder<T, N> {
      terminalTasks.addAll(tasks.terminalTasks)
      nonTerminalTasks.addAll(tasks.nonTerminalTasks)
      return this
    }

    fun build(): TaskList<T, N> {
      // The lists are handed over without copying, so later changes through this builder also
      // change the built TaskList.
      return TaskList(terminalTasks, nonTerminalTasks)
    }
  }

  /**
   * Infer the preconditions of a certain subtask hierarchy.
   * Terminates iterations if [terminateInference] returns true at any point of inference.
   */
  protected fun inferImpl(
    tasks: TaskList<T, N>,
    logger: NestedLoggerWrapper,
    terminateInference: (target: T) -> Boolean
  ): SolverResult<T, N> {
    // sort them by lesser depth first
    val depthComparator = compareBy<SolverTask<*>>({ it.depth })
    // Both queues poll the task of least depth first, so the search proceeds breadth-first and
    // shallow results are reached before deep ones.
    val nonTerminalTaskQueue = PriorityQueue<SolverTask<N>>(depthComparator).apply { addAll(tasks.nonTerminalTasks) }
    val terminalTaskQueue = PriorityQueue<SolverTask<T>>(depthComparator).apply { addAll(tasks.terminalTasks) }
    val inferenceResult = SolverResult<T, N>()

    logger.debug { "Start inference, task size: ${tasks.size}" }

    try {
      // Every indent increase is paired with a decrease in finally, so an exception or
      // cancellation cannot leave the logger indented.
      logger.indent++

      while (terminalTaskQueue.isNotEmpty() || nonTerminalTaskQueue.isNotEmpty()) {
        // Checked once per round, so cancellation can interrupt a long chain of divisions between
        // rounds.
        ProgressManager.checkCanceled()
        val resultIsFound = processTerminalTasks(
          terminalTaskQueue,
          inferenceResult,
          terminateInference,
          logger
        )

        // Stopping here leaves any queued nonterminal tasks unsolved and absent from the result,
        // because only tasks taken off a queue are recorded.
        if (resultIsFound) {
          break
        }

        // With no nonterminal task left, the loop condition ends the search, since
        // processTerminalTasks has just drained the terminal queue and only returned false.
        if (nonTerminalTaskQueue.isEmpty()) {
          continue
        }

        processNonTerminalTask(
          nonTerminalTaskQueue.poll(),
          terminalTaskQueue,
          nonTerminalTaskQueue,
          inferenceResult,
          logger,
        )
      }
    } finally {
      logger.indent--
    }

    logger.debug { "Inferred result: $inferenceResult" }
    return inferenceResult
  }

  private fun processTerminalTasks(
    terminalTaskQueue: PriorityQueue<SolverTask<T>>,
    inferenceResult: SolverResult<T, N>,
    terminateInference: (target: T) -> Boolean,
    logger: NestedLoggerWrapper
  ): Boolean {
    // Every terminal task is drained before any further division, so subtasks produced by one
    // division are finished before the next, shallowest, nonterminal task is split.
    while (terminalTaskQueue.isNotEmpty()) {
      val terminalTask = terminalTaskQueue.poll()

      logger.debug { "Process terminal task: $terminalTask" }
      inferenceResult.addTerminalTask(finishTerminalTask(terminalTask))

      // The check runs after the task is recorded, so the task that matches is already part of the
      // returned result.
      if (terminateInference(terminalTask.target)) {
        logger.debug { "Found desired result, terminate inference" }
        return true
      }
    }
    return false
  }

  private fun processNonTerminalTask(
    nonTerminalTask: SolverTask<N>,
    terminalTaskQueue: PriorityQueue<SolverTask<T>>,
    nonTerminalTaskQueue: PriorityQueue<SolverTask<N>>,
    inferenceResult: SolverResult<T, N>,
    logger: NestedLoggerWrapper
  ) {
    val currentDepth = nonTerminalTask.depth
    check(currentDepth >= 0) { "Current depth is negative: $currentDepth, task=$nonTerminalTask" }

    logger.debug { "Process non terminal task: $nonTerminalTask" }

    try {
      logger.indent++

      if (currentDepth >= config.depthLimit) {
        logger.debug { "Depth limit is reached, skip this task (=> unprocessed)" }
        inferenceResult.addUnprocessedTask(nonTerminalTask)
        return
      }

      // Subtasks are only queued here, not solved, and wait for later rounds of the loop in
      // inferImpl.
      val newTasks = divideTask(nonTerminalTask, logger)

      terminalTaskQueue.addAll(newTasks.terminalTasks)
      nonTerminalTaskQueue.addAll(newTasks.nonTerminalTasks)

      logger.debug { "Added ${newTasks.size} subtasks to the queue" }
    } finally {
      logger.indent--
    }
  }
}
