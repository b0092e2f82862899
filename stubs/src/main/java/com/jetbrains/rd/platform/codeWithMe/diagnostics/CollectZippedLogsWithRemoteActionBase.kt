// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.codeWithMe.diagnostics

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import kotlinx.coroutines.launch
import java.io.File

/** Collects the logs into one zip file, with the remote side's logs when they can be had, and tells where it is. */
abstract class CollectZippedLogsWithRemoteActionBase : AnAction() {
  abstract suspend fun collectLogs(project: Project?, collectClientLogs: Boolean): File?

  abstract fun canCollectRemoteLogs(project: Project?): Boolean

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project
    ApplicationManager.getApplication().coroutineScope.launch {
      val file = collectLogs(project, canCollectRemoteLogs(project))
      if (file != null) LOG.info("Logs collected to $file") else LOG.warn("No logs collected")
    }
  }

  private companion object {
    private val LOG = logger<CollectZippedLogsWithRemoteActionBase>()
  }
}
