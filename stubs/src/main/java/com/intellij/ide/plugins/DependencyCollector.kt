// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.plugins

import com.intellij.openapi.project.Project

/** Names what a project depends on (a configuration, a library), so that a plugin for it can be suggested. */
interface DependencyCollector {
  suspend fun collectDependencies(project: Project): Collection<DependencyInformation>
}
