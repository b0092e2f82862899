/*
 * Counts distinct targets among the project's Go application run configurations. Each target is
 * the directory, package or file list that matches the configuration's kind, so two configurations
 * with the same target count once.
 */
package com.selradex.microservices

import com.selradex.execution.GoBuildingRunConfiguration
import com.selradex.execution.application.GoApplicationConfiguration
import com.intellij.execution.RunManager
import com.intellij.execution.dashboard.RunDashboardChecker
import com.intellij.openapi.project.Project

class GoRunDashboardChecker : RunDashboardChecker {
    override fun countUniqueConfigurations(project: Project): Int {
        return RunManager.getInstance(project).allSettings
            .mapNotNull { it.configuration as? GoApplicationConfiguration }
            .map {
                // The when is exhaustive over the three kinds, so adding a new kind to the enum
                // breaks compilation here.
                when(it.kind) {
                    GoBuildingRunConfiguration.Kind.DIRECTORY -> it.directoryPath
                    GoBuildingRunConfiguration.Kind.PACKAGE -> it.`package`
                    GoBuildingRunConfiguration.Kind.FILE -> it.filePathsString
                }
            }
            .toSet()
            .size
    }

    override val typeId: String = "GoApplicationRunConfiguration"
}
