/*
 * Returns true when the project's watcher task options find at least one task for the given file,
 * and false when the result is empty.
 */
package com.selradex.watchers

import com.selradex.GoFileWatcherBridge
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.plugins.watcher.model.ProjectTasksOptions

internal class GoFileWatcherBridgeImpl : GoFileWatcherBridge {
  override fun hasEnabledFileWatcher(project: Project, virtualFile: VirtualFile) =
    ProjectTasksOptions.getInstance(project)
      .findTasksForFile(virtualFile)
      .isNotEmpty()
}
