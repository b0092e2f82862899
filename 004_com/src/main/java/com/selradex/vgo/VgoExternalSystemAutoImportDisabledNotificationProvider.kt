/*
 * Shows a warning banner above editors of Go and Vgo-type files when external-system auto-import
 * is turned off. Three conditions must all hold: the external.system.auto.import.disabled registry
 * key is on, the legacy go-list scheduler key is off, and integration is enabled in the project's
 * Vgo settings. In every other case the provider returns null, which means no banner. The returned
 * function builds a new warning panel for each editor it is given.
 */
package com.selradex.vgo

import com.selradex.GoFileType
import com.selradex.i18n.GoBundle
import com.selradex.vgo.configuration.VgoProjectSettings
import com.selradex.vgo.mod.VgoFileType
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileTypes.FileTypeRegistry
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.EditorNotificationPanel
import com.intellij.ui.EditorNotificationProvider
import java.util.function.Function
import javax.swing.JComponent

internal class VgoExternalSystemAutoImportDisabledNotificationProvider : EditorNotificationProvider {
  override fun collectNotificationData(project: Project, file: VirtualFile): Function<in FileEditor, out JComponent>? {
    if (Registry.`is`("external.system.auto.import.disabled") && !Registry.`is`("go.modules.enable.legacy.go.list.scheduler")) {
      if (VgoProjectSettings.getInstance(project).isIntegrationEnabled) {
        if (FileTypeRegistry.getInstance().isFileOfType(file, VgoFileType.INSTANCE) || FileTypeRegistry.getInstance()
            .isFileOfType(file, GoFileType.INSTANCE)) {
          return Function<FileEditor, JComponent> { fileEditor ->
            val panel = EditorNotificationPanel(fileEditor, EditorNotificationPanel.Status.Warning)
            panel.text = GoBundle.message("go.external.system.auto.import.is.disabled")
            panel
          }
        }
        // Integration is on, but the file is of neither type.
        return null
      }
      return null
    }

    return null
  }
}
