/*
 * Shows a warning banner over Go source and Go module files while vgo integration is on and the
 * project's GOPROXY_MISSING flag is true. The constructor subscribes to the vgo integration topic,
 * so any publish there refreshes every open editor's notifications. Each of the three banner
 * actions clears the flag and then publishes to that topic, and through that subscription the
 * banner disappears.
 */
package com.selradex.vgo

import com.selradex.GoFileType
import com.selradex.GoPluginDisposable
import com.selradex.i18n.GoBundle
import com.selradex.vgo.configuration.VgoEnvironmentVariable
import com.selradex.vgo.configuration.VgoProjectSettings
import com.selradex.vgo.mod.VgoFileType
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.options.advanced.AdvancedSettings
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.EditorNotificationPanel
import com.intellij.ui.EditorNotificationProvider
import com.intellij.ui.EditorNotifications
import com.intellij.util.ui.showingScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.function.Function
import javax.swing.JComponent

class VgoProxyNeededNotificationProvider(project: Project) : EditorNotificationProvider, DumbAware {

    init {
        // The connection is tied to the plugin's project-level disposable, so the subscription
        // lasts until that service is disposed.
        val disposable = project.service<GoPluginDisposable>()
        project.messageBus.connect(disposable).subscribe(VgoProjectSettings.VGO_INTEGRATION_TOPIC, VgoProjectSettings.IntegrationListener {
            EditorNotifications.getInstance(project).updateAllNotifications()
        })
    }

    override fun collectNotificationData(project: Project, file: VirtualFile): Function<in FileEditor, out JComponent?>? {
        if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled) return null

        val fileType = file.fileType
        if (fileType != GoFileType.INSTANCE && fileType != VgoFileType.INSTANCE) return null

        // Comparing with true makes an unset (null) flag count as not missing, so no banner
        // appears until the flag is explicitly set.
        if (VgoIntegrationManager.GOPROXY_MISSING.get(project) != true) {
            return null
        }

        // The panel is built per editor only when the platform applies this function.
        return Function { createGoproxyPanel(project, it) }
    }

    private fun createGoproxyPanel(project: Project, fileEditor: FileEditor): EditorNotificationPanel {
        val panel = EditorNotificationPanel(fileEditor, EditorNotificationPanel.Status.Warning).apply {
            text = GoBundle.message("vgo.notification.goproxy.is.needed.text")
        }
        createSetGlobalGOPROXYAction(panel, project)
        createEditGoEnvAction(panel, project)
        createDismissAction(panel, project)
        return panel
    }

    private fun createSetGlobalGOPROXYAction(panel: EditorNotificationPanel, project: Project) {
        panel.createActionLabel(GoBundle.message("vgo.notification.goproxy.set.goproxy.cn.action.text")) {
            // The write runs inside a coroutine started from the panel, and the file I/O is moved
            // to the IO dispatcher.
            panel.showingScope("go env writer", Dispatchers.Default) {
                withContext(Dispatchers.IO) {
                    VgoEnvironmentVariable.GOPROXY
                        .getName()
                        .writeGoEnvVariable("https://goproxy.cn,direct")
                }
                // The flag is cleared only after the write returns, so if the write throws, the
                // banner stays.
                VgoIntegrationManager.GOPROXY_MISSING.set(project, false)
                project.messageBus.syncPublisher(VgoProjectSettings.VGO_INTEGRATION_TOPIC).changed()
            }
        }
    }

    private fun createEditGoEnvAction(panel: EditorNotificationPanel, project: Project) {
        panel.createActionLabel(GoBundle.message("vgo.notification.goproxy.setup.action.text")) {
            panel.showingScope("go env editor", Dispatchers.Default) {
                // Only an applied dialog clears the flag; a cancelled one leaves the banner in
                // place.
                val dialogApplied = showGoEnvEditorDialog(project)
                if (dialogApplied) {
                    VgoIntegrationManager.GOPROXY_MISSING.set(project, false)
                    project.messageBus.syncPublisher(VgoProjectSettings.VGO_INTEGRATION_TOPIC).changed()
                }
            }
        }
    }

    private fun createDismissAction(panel: EditorNotificationPanel, project: Project) {
        panel.createActionLabel(GoBundle.message("vgo.notification.goproxy.dismiss.action.text")) {
            // AdvancedSettings are application-wide, so dismissing here also switches off
            // automatic GOPROXY switching for every project, while the flag is cleared only for
            // this one.
            AdvancedSettings.setBoolean("go.automatic.goproxy.switch", false)
            VgoIntegrationManager.GOPROXY_MISSING.set(project, false)
            project.messageBus.syncPublisher(VgoProjectSettings.VGO_INTEGRATION_TOPIC).changed()
        }
    }
}
