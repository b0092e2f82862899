/*
 * At project startup, hands file watcher migration to the first registered handler that accepts
 * the project.
 */
package com.selradex.watchers

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

internal class GoFileWatchersDeprecationStartupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // Skipped in unit test mode and for disposed projects.
    if (ApplicationManager.getApplication().isUnitTestMode || project.isDisposed) return
    // Handlers are checked in extension list order; if none accepts, nothing runs.
    val handler = GoFileWatcherMigrationHandler.EP_NAME.extensionList.firstOrNull { it.canHandleMigration(project) } ?: return
    handler.performOneTimeMigration(project)
    handler.installContinuousMonitoring(project)
  }
}
