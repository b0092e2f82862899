// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.util.progress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/** Reports the steps of a task; there is no progress UI here, so a step just runs its action. */
interface ProgressReporter {
  suspend fun <T> itemStep(text: String? = null, action: suspend CoroutineScope.() -> T): T = coroutineScope { action() }
}

/** Runs the action with a reporter of [size] steps. */
suspend fun <T> CoroutineScope.reportProgress(size: Int = 100, action: suspend (reporter: ProgressReporter) -> T): T =
  action(object : ProgressReporter {})
