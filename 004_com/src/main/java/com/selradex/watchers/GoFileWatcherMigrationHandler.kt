/*
 * Extension point contract for file watcher migration: the startup activity picks the first
 * handler whose canHandleMigration returns true, then runs its one-time migration before
 * installing continuous monitoring.
 */
package com.selradex.watchers

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

interface GoFileWatcherMigrationHandler {
  suspend fun canHandleMigration(project: Project): Boolean

  suspend fun performOneTimeMigration(project: Project)

  suspend fun installContinuousMonitoring(project: Project)

  companion object {
    val EP_NAME: ExtensionPointName<GoFileWatcherMigrationHandler> = ExtensionPointName<GoFileWatcherMigrationHandler>("com.selradex.fileWatcherMigrationHandler")
  }
}
