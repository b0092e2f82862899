/*
 * Runs a Task.Backgroundable from a coroutine. It runs the task on the IO dispatcher under a
 * progress indicator bridged from the coroutine. It then calls onFinished on the EDT, whether the
 * task succeeded, failed or was cancelled.
 */
package com.selradex.util

import com.intellij.openapi.application.EDT
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.intellij.openapi.progress.coroutineToIndicator
import com.intellij.openapi.progress.util.ProgressIndicatorListener
import com.intellij.openapi.wm.ex.ProgressIndicatorEx
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Generates an overload without outerProgressIndicator for Java callers.
 */
@JvmOverloads
internal suspend fun runGoExecutorTask(
  executorTask: Task.Backgroundable,
  outerProgressIndicator: ProgressIndicatorEx? = null
) {
  try {
    withContext(Dispatchers.IO) {
      // coroutineToIndicator makes a blocking indicator tied to coroutine cancellation. That
      // indicator is read back through ProgressManager on the next line.
      coroutineToIndicator {
        val backgroundTaskIndicator = ProgressManager.getInstance().progressIndicator
        // Propagate cancellation of the outer indicator to the task's own indicator
        if (outerProgressIndicator != null) {
          object : ProgressIndicatorListener {
            override fun cancelled() {
              backgroundTaskIndicator.cancel()
            }
          }.installToProgress(outerProgressIndicator)
        }
        executorTask.run(backgroundTaskIndicator)
      }
    }
  } finally {
    // NonCancellable keeps withContext from throwing at once in a cancelled coroutine, so
    // onFinished still runs.
    withContext(Dispatchers.EDT + NonCancellable) {
      executorTask.onFinished()
    }
  }
}
