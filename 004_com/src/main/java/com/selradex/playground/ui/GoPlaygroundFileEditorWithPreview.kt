/*
 * Combines the Go text editor and the output preview into one split editor whose toolbar drives
 * the playground. A single GoPlaygroundEditorManager holds both editors and is passed to every
 * toolbar action, so running, formatting, sharing and version selection all act on the same state.
 * On construction a background request fetches the playground page, and the parsed version list,
 * or a placeholder on I/O failure, is handed to the manager.
 */
package com.selradex.playground.ui

import com.selradex.actions.GoShareInPlaygroundAction
import com.selradex.playground.GoPlaygroundRunOption
import com.selradex.playground.actions.GoFormatPlaygroundAction
import com.selradex.playground.actions.GoLoadToPlaygroundAction
import com.selradex.playground.actions.GoPlaygroundRunContextAction
import com.selradex.playground.actions.GoRunLocationAction
import com.selradex.playground.actions.GoRunPlaygroundAction
import com.selradex.playground.actions.GoScratchFileNotificationAction
import com.selradex.playground.actions.GoShareInPlaygroundToolbarAction
import com.selradex.playground.actions.GoVersionComboBoxAction
import com.selradex.playground.managers.GoPlaygroundEditorManager
import com.selradex.vgo.configuration.VgoProjectSettings
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.TextEditorWithPreview
import com.intellij.util.io.HttpRequests
import java.io.IOException

class GoPlaygroundFileEditorWithPreview(editor: TextEditor, preview: TextEditor) :
  TextEditorWithPreview(editor, preview), TextEditor {
  /**
   * Declared before the init block because Kotlin runs initializers in declaration order; placed
   * below it, the manager would still be unset when getVersionList runs.
   */
  private val manager = GoPlaygroundEditorManager(editor, preview)

  init {
    getVersionList()
  }

  fun getSelectedVersion(): String? = manager.selectedVersion

  val runLocation: GoPlaygroundRunOption get() = manager.runLocation

  private fun getVersionList() {
    // The network call runs on a pooled thread so opening the editor does not wait for it; the
    // manager receives the versions whenever the response arrives.
    ApplicationManager.getApplication().executeOnPooledThread {
      val get = HttpRequests.post(GoShareInPlaygroundAction.getPlaygroundUrl() + "/play/", "text/plain")
      try {
        val content = get.connect {
          // The request is a POST with an empty body, and the returned page is read whole as a
          // string.
          it.write("")
          it.readString()
        }
        manager.setVersions(scrapVersionListFromPage(pageContent = content))
      }
      catch (e: IOException) {
        manager.setVersions(listOf("Not Available"))
      }
    }
  }

  override fun createToolbar(): ActionToolbar =
    DefaultActionGroup().apply {
      add(GoRunPlaygroundAction(manager))
      add(GoPlaygroundRunContextAction(DefaultRunExecutor(), manager))
      addSeparator()
      add(GoRunLocationAction(manager))
      addSeparator()
      add(GoLoadToPlaygroundAction(manager))
      add(GoFormatPlaygroundAction(manager))
      add(GoShareInPlaygroundToolbarAction(manager))
      addSeparator()
      add(GoVersionComboBoxAction(manager))
      addSeparator()
      // The scratch-file notification action is added only when the editor has a project and that
      // project's isIntegrationEnabled setting is true; with no project the comparison yields
      // false.
      if (manager.editor.project?.let { project ->
          VgoProjectSettings.getInstance(project).isIntegrationEnabled
        } == true) {
        add(GoScratchFileNotificationAction(manager))
      }
    }.let {
      ActionManager.getInstance().createActionToolbar("EditorToolbar", it, true)
    }

  override fun createViewActionGroup(): ActionGroup {
    // Offers only the editor-only and split layouts, so there is no preview-only mode.
    return DefaultActionGroup(
      showEditorAction,
      showEditorAndPreviewAction
    )
  }
}
