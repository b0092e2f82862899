// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.startup

import com.intellij.openapi.project.Project

/** Runs once after a project has been opened. */
interface ProjectActivity {
  suspend fun execute(project: Project): Unit?
}
