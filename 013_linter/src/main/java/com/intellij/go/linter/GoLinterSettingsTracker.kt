/*
 * On project startup, this finds linter executables installed on the machine and adds each one
 * whose version can be read to the shared linter list. It then moves a legacy per-project
 * executable path into the newer executable service, once per project, and subscribes to config
 * changes before a one-time search for a config file to notify about. Version probing runs on the
 * IO dispatcher, while list changes and settings writes happen inside EDT write actions.
 */
package com.intellij.go.linter

import com.intellij.go.linter.form.GoLinterList
import com.intellij.go.linter.form.extractExecutableVersion
import com.intellij.go.linter.platform.Platform
import com.intellij.ide.util.runOnceForProject
import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.util.io.toNioPathOrNull

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GoLinterSettingsTracker : ProjectActivity {
    override suspend fun execute(project: Project) {
        addInstalledExecutables(project)

        // Move the executable from GoLinterSettings to GoLinterExecutableService, only once per project
        runOnceForProject(project, "GoLinterPluginStorageMigration") {
            migrateExecutableStorage(project)
        }

        val configNotificationManager = project.service<GoLinterConfigNotificationManager>()
        configNotificationManager.subscribeToConfigChanges()

        // This one-time step uses its own key, separate from the migration's, so each step is
        // tracked independently.
        runOnceForProject(project, "GoLinterPluginOnboardingV2") {
            configNotificationManager.findConfigFileAndNotify()
        }
    }

    private suspend fun addInstalledExecutables(project: Project) {
        val platform = Platform.platformFactory(project)
        val installed = withContext(Dispatchers.IO) {
            buildMap {
                for (executable in platform.findInstalledLinterExecutables()) {
                    // Executables whose version cannot be extracted are skipped, so every entry
                    // added to the list has a version.
                    val version = extractExecutableVersion(project, executable) ?: continue
                    put(executable, version)
                }
            }
        }

        // The map is built off the EDT, and all entries are then added in a single write action.
        edtWriteAction {
            val list = service<GoLinterList>()
            for ((path, version) in installed) {
                list.add(path, version)
            }
        }
    }

    private suspend fun migrateExecutableStorage(project: Project) {
        @Suppress("DEPRECATION")
        val selectedLinterSettings = project.service<GoLinterExecutableService>()

        // If GoLinterExecutableService already has stored executable - do not modify anything
        if (!selectedLinterSettings.path.isNullOrEmpty()) return

        // If GoLinterSettings has stored executable - copy it to GoLinterExecutableService
        // and clear it in GoLinterSettings
        val settings = GoLinterSettings.getInstance(project)

        @Suppress("DEPRECATION")
        val goLinterExe = settings.goLinterExe

        // This point is reached only when the newer service has no path, so an existing value
        // there is never overwritten; an empty legacy value means there is nothing to move.
        if (goLinterExe.isNullOrEmpty()) return

        // The new path is set and the legacy field is cleared in the same write action, so both
        // change together.
        edtWriteAction {
            @Suppress("DEPRECATION")
            selectedLinterSettings.path = goLinterExe.toNioPathOrNull()
            @Suppress("DEPRECATION")
            settings.goLinterExe = null
        }
    }
}
