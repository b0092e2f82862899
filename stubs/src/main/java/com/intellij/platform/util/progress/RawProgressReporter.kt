// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.util.progress

/** Reports the text, details and fraction of a running task. */
interface RawProgressReporter {
  fun text(text: String?) {}

  fun details(details: String?) {}

  fun fraction(fraction: Double?) {}
}

/** Runs the action with a reporter; reports go nowhere, as there is no progress UI here. */
suspend fun <X> reportRawProgress(action: suspend (reporter: RawProgressReporter) -> X): X =
  action(object : RawProgressReporter {})
