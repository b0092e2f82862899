// Stand-in for the host platform: only what this project calls.
package com.intellij.ide

import com.intellij.openapi.project.Project

interface CommandLineInspectionProjectAsyncConfigurator : CommandLineInspectionProjectConfigurator {
  suspend fun configureProjectAsync(project: Project, context: CommandLineInspectionProjectConfigurator.ConfiguratorContext)
}
