package com.selradex.actions.tool

import com.intellij.openapi.application.EDT
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Ref
import com.intellij.openapi.vcs.CheckinProjectPanel
import com.intellij.openapi.vcs.changes.CommitContext
import com.intellij.openapi.vcs.checkin.CheckinHandler
import com.intellij.openapi.vcs.checkin.CheckinHandlerFactory
import com.intellij.openapi.vcs.checkin.CommitCheck
import com.intellij.openapi.vcs.checkin.CommitInfo
import com.intellij.openapi.vcs.checkin.CommitProblem
import com.intellij.openapi.vcs.checkin.TextCommitProblem
import com.selradex.GoFileType
import com.selradex.i18n.GoBundle
import com.selradex.util.GoExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Formats the Go files of a commit with gofmt before the commit is made.
 */
class GoFmtCheckinFactory : CheckinHandlerFactory() {
  override fun createHandler(panel: CheckinProjectPanel, commitContext: CommitContext): CheckinHandler = GoFmtCommitCheck(panel.project)

  class GoFmtCommitCheck(val project: Project) : CheckinHandler(), CommitCheck {
    // It changes the files, so it runs with the checks that modify them.
    override fun getExecutionOrder(): CommitCheck.ExecutionOrder = CommitCheck.ExecutionOrder.MODIFICATION

    // No option of its own turns it off: nothing in the part shows one.
    override fun isEnabled(): Boolean = true

    /**
     * Runs gofmt once per folder of committed Go files (gofmt's action takes the files of one folder), in the
     * folder's module; the last failed run, if any, holds the commit back.
     */
    override suspend fun runCheck(commitInfo: CommitInfo): CommitProblem? {
      val executionResultRef = Ref<GoExecutor.ExecutionResult>()
      val goFiles = commitInfo.committedVirtualFiles.filter { it.isValid && !it.isDirectory && it.fileType == GoFileType.INSTANCE }
      for (dirFiles in goFiles.groupBy { it.parent }.values) {
        val module = ModuleUtilCore.findModuleForFile(dirFiles.first(), project) ?: continue
        withContext(Dispatchers.EDT) {
          GoFmtCheckinFactoryGoFmtCommitCheckRunCheckClosure2x2(GoFmtFileAction(), dirFiles, module, this@GoFmtCommitCheck, executionResultRef)
            .invoke(this)
        }
      }
      val failed = executionResultRef.get() ?: return null
      return TextCommitProblem(GoBundle.message("go.fmt.commit.check.failed", failed.message ?: failed.status.name))
    }
  }
}
