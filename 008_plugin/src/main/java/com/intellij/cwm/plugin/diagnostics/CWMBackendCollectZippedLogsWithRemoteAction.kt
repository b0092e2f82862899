/*
 * Backend action that zips logs, including remote client logs when requested, by delegating to
 * collectLogsBackend; it is shown only while the current project has at least one remote client
 * session, and that check runs on a background thread.
 */
package com.intellij.cwm.plugin.diagnostics

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.sessions
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.rd.platform.codeWithMe.diagnostics.CollectZippedLogsWithRemoteActionBase
import com.jetbrains.rdserver.diagnostics.collectLogsBackend
import java.io.File

class CWMBackendCollectZippedLogsWithRemoteAction : CollectZippedLogsWithRemoteActionBase(), DumbAware {
    /**
     * BGT lets update query sessions off the UI thread.
     */
    override fun getActionUpdateThread() = ActionUpdateThread.BGT

    override fun update(e: AnActionEvent) {
        val project = e.project
        // A null project hides the action, so update never reaches the application-level fallback
        // in canCollectRemoteLogs.
        e.presentation.isEnabledAndVisible = project != null && canCollectRemoteLogs(project)
    }

    override suspend fun collectLogs(project: Project?, collectClientLogs: Boolean): File? =
        collectLogsBackend(project, collectClientLogs)

    override fun canCollectRemoteLogs(project: Project?): Boolean {
        // Falls back to application-level remote sessions when there is no project
        val sessions = project?.sessions(ClientKind.REMOTE) ?: application.sessions(ClientKind.REMOTE)
        return sessions.isNotEmpty()
    }
}
