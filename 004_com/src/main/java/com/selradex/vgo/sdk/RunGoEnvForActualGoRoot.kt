/*
 * Suspend function object that runs the stored background task through runGoExecutorTask inside a
 * reportRawProgress block.
 */
package com.selradex.vgo.sdk

import com.selradex.util.runGoExecutorTask
import com.intellij.openapi.progress.Task
import com.intellij.platform.util.progress.reportRawProgress
import kotlinx.coroutines.CoroutineScope

internal class VgoToolchainServiceRunGoEnvForActualGoRootClosure2(
  private val task: Task.Backgroundable,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Progress from the task is reported as raw progress for this coroutine.
    reportRawProgress {
      runGoExecutorTask(task)
    }
  }
}
