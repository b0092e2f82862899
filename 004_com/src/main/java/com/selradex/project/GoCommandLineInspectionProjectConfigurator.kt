/*
 * Prepares a project for command-line inspection runs: it looks up Go modules and, when there are
 * any, enables Go support on them, initializes the SDK, then downloads dependencies.
 */
package com.selradex.project

import com.selradex.i18n.GoBundle
import com.intellij.ide.CommandLineInspectionProjectAsyncConfigurator
import com.intellij.ide.CommandLineInspectionProjectConfigurator
import com.intellij.openapi.project.Project

internal class GoCommandLineInspectionProjectConfigurator : GoUnattendedConfiguratorBase(), CommandLineInspectionProjectAsyncConfigurator {

    override fun getName(): String = "go"

    override fun getDescription(): String = GoBundle.message("go.command.line.inspection.project.configurator.description")

    override suspend fun configureProjectAsync(
        project: Project,
        context: CommandLineInspectionProjectConfigurator.ConfiguratorContext
    ) {
        val logger = context.logger
        logger.reportMessage(3, "GoCommandLineInspectionProjectConfigurator started")
        val goModules = getGoModules(project)
        // With no Go modules the method returns here, so no SDK setup or downloads happen.
        if (goModules.isEmpty()) {
            logger.reportMessage(3, "Skipping Go project configuration (no Go files)")
            return
        }

        // The module list found above is passed both here and to the download step, so both steps
        // act on the same modules.
        enableGoSupport(goModules)
        automaticallyInitializeSdk(project)
        // Download libraries
        downloadDependencies(project, goModules)
    }

}
