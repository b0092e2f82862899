/*
 * Declares an extension point through which implementations report whether a file watcher is
 * enabled for a given file within a project.
 */
package com.selradex

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

interface GoFileWatcherBridge
{
	// Implementations are found through EP_NAME, so they must be registered under this exact
	// identifier.
	companion object
	{
		// ---------------------------------------------------------------------
		// Extension point
		// ---------------------------------------------------------------------
		val EP_NAME: ExtensionPointName<GoFileWatcherBridge> = ExtensionPointName.create("com.selradex.fileWatcherBridge")
	}

	// =========================================================================
	// Interface
	// =========================================================================

	fun hasEnabledFileWatcher(project: Project, virtualFile: VirtualFile): Boolean
}
