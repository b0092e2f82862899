package com.selradex.dfa.symbolicExecution.solver

import com.selradex.dfa.symbolicExecution.summaries.id.GoCallableId
import com.selradex.dfa.symbolicExecution.trace.GoDfaGlobalPath
import com.selradex.dfa.symbolicExecution.trace.LocalPath

/**
 Задача для решателя.
 [target] - значение которое надо проверить.
 [functionId] - функция, в которой лежит [target].
 [localPath] - путь который привёл к [target].
 [depth] - глубина в SolverTask.
 [parent] - родительская таска. Для главной функции равна null.

 В процессе обхода графа можно заменить значение [target] в таске.
 Например по `valueA = valueB` можно проверить, что должен быть `valueB` и сделать таску с таким value.
 */
data class SolverTask<T>(
  val target: T,
  val functionId: GoCallableId,
  val localPath: LocalPath,
  val depth: Int,
  val parent: SolverTask<*>?
) {
  /**
   * Depth and parent stay unchanged, so the replaced target remains at the same point in the
   * chain.
   */
  fun <K> replaceTarget(newTarget: K): SolverTask<K> {
    return SolverTask(newTarget, functionId, localPath, depth, parent)
  }

  /**
   Получить полный путь до таски.
   */
  fun restoreGlobalPath(): GoDfaGlobalPath {
    // Each step keeps its own task's function and local path, so a chain root -> A -> B gives
    // three steps in that order.
    val tasks = getTaskSeq(this).toList()
    val steps = tasks.map { GoDfaGlobalPath.Step(it.functionId, it.localPath, it) }
    return GoDfaGlobalPath(steps)
  }

  /**
   * Recursion yields the parent chain before the task itself, so the order runs from the root task
   * (depth 0) down to this one.
   */
  private fun getTaskSeq(task: SolverTask<*>?): Sequence<SolverTask<*>> = sequence {
    if (task == null) return@sequence
    yieldAll(getTaskSeq(task.parent))
    yield(task)
  }

  override fun toString(): String {
    return "{top=$functionId, depth=$depth, target=$target}"
  }

  companion object {
    fun <K> create(
      target: K,
      functionId: GoCallableId,
      localPath: LocalPath,
      parent: SolverTask<*>?
    ): SolverTask<K> {
      // The root gets depth 0 and each child gets its parent's depth plus one, e.g. a grandchild
      // gets 2.
      val depth = if (parent == null) 0 else parent.depth + 1
      return SolverTask(target, functionId, localPath, depth, parent)
    }
  }
}
