/*
 * Infers whether a Go function parameter can be nil by expanding its summary into solver tasks and
 * following its dependencies on other functions' parameters. inferNilability builds the first task
 * list from a parameter summary and hands it to the base solver. divideTask, the base solver's
 * hook, turns one dependency task into a new task list by resolving the callee, fetching its
 * summary and expanding that parameter's entry. Each failure along the way becomes an Unknown task
 * rather than an error.
 */
package com.selradex.dfa.symbolicExecution.solver

import com.selradex.dfa.GoSolverConfig
import com.selradex.dfa.symbolicExecution.common.GoParameterNilability
import com.selradex.dfa.symbolicExecution.common.NestedLoggerWrapper
import com.selradex.dfa.symbolicExecution.metrics.GoDfaSolverMetricCollector
import com.selradex.dfa.symbolicExecution.metrics.GoDfaSolverMetricCollectorDummy
import com.selradex.dfa.symbolicExecution.summaries.GoFunctionSummaryProvider
import com.selradex.dfa.symbolicExecution.summaries.GoParameterDependency
import com.selradex.dfa.symbolicExecution.summaries.GoParameterSummary
import com.selradex.dfa.symbolicExecution.summaries.id.GoCallableId
import com.selradex.dfa.symbolicExecution.summaries.id.GoResolvedCallableId
import com.selradex.dfa.symbolicExecution.trace.LocalPath
import com.intellij.openapi.project.Project

class GoParameterNilabilitySolver(
  val summaryProvider: GoFunctionSummaryProvider,
  project: Project,
  config: GoSolverConfig,
  val metricsCollector: GoDfaSolverMetricCollector = GoDfaSolverMetricCollectorDummy()
) : GoSummarySolverBase<GoParameterNilability, GoParameterDependency>(project, config) {

  fun inferNilability(
    summary: GoParameterSummary,
    functionId: GoCallableId,
  ) : SolverTask<GoParameterNilability> {
    val logger = NestedLoggerWrapper(GoSummarySolver.LOG)
    // The parent is null because these tasks are the root of the task tree.
    val taskList = makeTaskList(summary, functionId, null)
    val inferenceResult = inferImpl(
      taskList,
      logger
    ) { it == GoParameterNilability.NotNil }

    // If some tasks stay unprocessed, an Unknown task is added so that the result does not rest
    // only on the part that was explored.
    if (inferenceResult.unprocessedTasks.isNotEmpty()) {
      inferenceResult.terminalTasks.add(unknownTask())
    }


    // Keep the terminal task with the highest semantic order
    var resultTask: SolverTask<GoParameterNilability>? = null
    // Only a strictly greater semanticOrder replaces the current pick, so ties keep the earliest
    // task. For example, orders 1, 3, 3 keep the first task with order 3.
    for (terminalTask in inferenceResult.terminalTasks) {
      resultTask.let {
        if (it == null) {
          resultTask = terminalTask
        }
        else if (terminalTask.target.semanticOrder > it.target.semanticOrder) {
          resultTask = terminalTask
        }
      }
    }

    // An empty terminal list leaves resultTask null, so Unknown is returned.
    return resultTask ?: unknownTask()
  }

  override fun divideTask(
    task: SolverTask<GoParameterDependency>,
    logger: NestedLoggerWrapper
  ): TaskList<GoParameterNilability, GoParameterDependency> {
    val parameterDependency = task.target
    // Each failure below returns a list holding only an Unknown task and no dependencies, so that
    // branch ends there.
    val declaration = parameterDependency.functionId.resolve(project, metricsCollector) ?:
      return unknownTaskList(logger, "Failed to resolve function ${task.functionId}")

    val summary = summaryProvider.getSummary(declaration) ?:
      return unknownTaskList(logger, "Failed to fetch summary for function ${task.functionId}")

    // argumentIdx picks the callee parameter the dependency refers to; a null lookup gives
    // Unknown.
    val parameterNilabilitySummary = summary.signature.parameters.nilability[parameterDependency.argumentIdx]
      ?: return unknownTaskList(
        logger,
        "Failed to fetch parameter nilability for function ${task.functionId}, parameter idx: $parameterDependency"
      )

    // Passing task as parent links the callee's new tasks back to the dependency that produced
    // them.
    return makeTaskList(parameterNilabilitySummary, parameterDependency.functionId, task)
  }

  private fun makeTaskList(
    parameterSummary: GoParameterSummary,
    functionId: GoCallableId,
    parent: SolverTask<*>?
  ): TaskList<GoParameterNilability, GoParameterDependency> {
    // The first list holds the parameter's own local nilability. The second turns each dependency
    // into a task, and all tasks share functionId and parent. A missing localPath becomes an empty
    // path.
    return TaskList(
      listOf(
        SolverTask.create(
          target = parameterSummary.local.nilability,
          functionId = functionId,
          localPath = parameterSummary.local.localPath ?: LocalPath.empty(),
          parent = parent,
        )
      ),
      parameterSummary.dependencies.map {
        SolverTask.create(
          target = it,
          functionId = functionId,
          localPath = it.localPath ?: LocalPath.empty(),
          parent = parent,
        )
      }
    )
  }

  private fun unknownTaskList(logger: NestedLoggerWrapper, message: String): TaskList<GoParameterNilability, GoParameterDependency> {
    logger.warn { "$message, update nilability by Unknown" }
    return TaskList(
      listOf(unknownTask()),
      emptyList()
    )
  }

  private fun unknownTask(): SolverTask<GoParameterNilability> {
    return SolverTask.create(
      target = GoParameterNilability.Unknown,
      functionId = GoResolvedCallableId.INVALID,
      localPath = LocalPath.empty(),
      parent = null,
    )
  }
}
