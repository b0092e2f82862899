/*
 * Drives GoSummarySolverBase's inference loop with a toy solver over Int targets. ChainSolver's
 * divideTask turns task n into a terminal task n and a non-terminal task n+1, both with n as
 * parent, so the chain deepens one level per division; infer seeds it with task 0 and a stop
 * predicate on terminal values. The tests read which targets ended terminal and which were left
 * unprocessed.
 */
package com.selradex.dfa.symbolicExecution.solver

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.ProjectManager
import com.selradex.dfa.GoSolverConfig
import com.selradex.dfa.symbolicExecution.common.NestedLoggerWrapper
import com.selradex.dfa.symbolicExecution.summaries.id.GoSimpleCallableId
import com.selradex.dfa.symbolicExecution.trace.LocalPath
import com.selradex.psi.impl.GoElementFactory
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/**
 * The solver's loop on a chain of nested tasks: each non-terminal task n splits into a terminal
 * answer n and a deeper task n+1.
 */
class GoSummarySolverBaseTest {
  private val project = ProjectManager.getInstance().defaultProject
  private val id = GoSimpleCallableId(
    GoElementFactory.createFileFromText(project, "package p\n\nfunc f() {}\n").getFunctions("f").first())

  /**
   * With depthLimit 3, tasks 0, 1 and 2 are divided, giving terminals 0, 1 and 2, and task 3 at
   * depth 3 is returned unprocessed.
   */
  private inner class ChainSolver(depthLimit: Int) : GoSummarySolverBase<Int, Int>(project, GoSolverConfig(depthLimit)) {
    override fun divideTask(task: SolverTask<Int>, logger: NestedLoggerWrapper): TaskList<Int, Int> =
      TaskListBuilder<Int, Int>()
        .addTerminalTask(SolverTask.create(task.target, id, LocalPath.empty(), task))
        .addNonTerminalTask(SolverTask.create(task.target + 1, id, LocalPath.empty(), task))
        .build()

    // The seed list has no terminal tasks and one non-terminal task 0 with no parent; a null
    // stopAt never equals an Int answer, so the loop runs until the depth limit.
    fun infer(stopAt: Int?): SolverResult<Int, Int> =
      inferImpl(TaskList(listOf(), listOf(SolverTask.create(0, id, LocalPath.empty(), null))),
                NestedLoggerWrapper(Logger.getInstance("test"))) { it == stopAt }
  }

  @Test
  fun taskAtTheDepthLimitIsLeftUnprocessed() {
    val result = ChainSolver(3).infer(stopAt = null)
    assertEquals(setOf(0, 1, 2), result.terminalTasks.map { it.target }.toSet())
    assertEquals(listOf(3), result.unprocessedTasks.map { it.target })
    assertEquals(3, result.unprocessedTasks.single().depth)
  }

  @Test
  fun inferenceStopsAtTheWantedTerminalValue() {
    // Task 0 yields terminal 0 and task 1; task 1 yields terminal 1, which matches stopAt, so task
    // 2 never shows up as terminal or unprocessed.
    val result = ChainSolver(10).infer(stopAt = 1)
    // the answer is recorded, nothing deeper is divided and nothing is left over
    assertEquals(setOf(0, 1), result.terminalTasks.map { it.target }.toSet())
    assertEquals(emptyList<Int>(), result.unprocessedTasks.map { it.target })
  }
}
