// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.dashboard

import com.intellij.openapi.project.Project

/** Tells the run dashboard how many distinct run configurations of one type a project has. */
interface RunDashboardChecker {
  val typeId: String

  fun countUniqueConfigurations(project: Project): Int
}
