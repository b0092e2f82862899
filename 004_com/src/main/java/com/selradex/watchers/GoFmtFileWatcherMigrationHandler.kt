package com.selradex.watchers

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.plugins.watcher.model.ProjectTasksOptions
import com.intellij.psi.codeStyle.CodeStyleSettingsListener
import kotlinx.coroutines.launch

class GoFmtFileWatcherMigrationHandler : GoFileWatcherMigrationHandler {

  override suspend fun canHandleMigration(project: Project): Boolean = true

  override suspend fun performOneTimeMigration(project: Project) {}

  override suspend fun installContinuousMonitoring(project: Project) {
    // Skipped in unit-test mode and for a disposed project, so no listeners are registered in
    // those cases.
    if (ApplicationManager.getApplication().isUnitTestMode || project.isDisposed) return

    val tasksOptions = ProjectTasksOptions.getInstance(project)
    tasksOptions.addTaskConfigurationListener({ hasEnabledWatchers, _ ->
      if (!hasEnabledWatchers) {
        // With no enabled watchers there is nothing to conflict with, so the stored conflict flag
        // and watcher name are reset instead of re-checked.
        FORMATTERS_CONFLICT_OCCURRED_KEY[project] = false
        CONFLICTING_FILE_WATCHER_KEY[project] = ""
        return@addTaskConfigurationListener
      }
      // The check runs in the scope of the project's MigrationScopeHolder service rather than
      // inside the listener callback.
      project.service<MigrationScopeHolder>().coroutineScope.launch {
        checkFormatterAndWatchersSettings(project)
      }
    })
    // Re-check the formatter setup whenever code style settings change
    val conn = project.messageBus.simpleConnect()
    conn.subscribe(CodeStyleSettingsListener.TOPIC, CodeStyleSettingsListener { codeStyleChangeEvent ->
      codeStyleChangeEvent.settings?.let {
        // Events carrying specific settings are ignored
        return@CodeStyleSettingsListener
      }
      // Only events without specific settings reach this point and trigger a fresh check.
      project.service<MigrationScopeHolder>().coroutineScope.launch {
        checkFormatterAndWatchersSettings(project)
      }
    })
  }
}
