// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vcs.checkin

/** A check run on a commit before it is made, in the order of its kind; a problem holds the commit back. */
interface CommitCheck {
  enum class ExecutionOrder { EARLY, MODIFICATION, LATE, POST_COMMIT }

  fun getExecutionOrder(): ExecutionOrder

  fun isEnabled(): Boolean

  suspend fun runCheck(commitInfo: CommitInfo): CommitProblem?
}
