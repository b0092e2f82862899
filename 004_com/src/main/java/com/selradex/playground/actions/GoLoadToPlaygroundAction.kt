package com.selradex.playground.actions

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.util.io.HttpRequests
import com.selradex.actions.GoShareInPlaygroundAction
import com.selradex.i18n.GoBundle
import com.selradex.playground.managers.GoPlaygroundEditorManager
import com.selradex.playground.ui.GoLoadFileDialog
import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path

/**
 * Loads a local file, or the snippet a playground link names, into the playground editor in place of its text.
 */
class GoLoadToPlaygroundAction(private val manager: GoPlaygroundEditorManager) : DumbAwareAction(
  GoBundle.message("go.playground.actions.load.text"),
  GoBundle.message("go.playground.actions.load.description"),
  null
) {
  enum class GoLoadOption { FILE, URL }

  /** What the load dialog asks for: where to load from, and the file path or the playground link. */
  class GoLoadModel(var option: GoLoadOption = GoLoadOption.FILE, var filepath: String = "", var url: String = "")

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabled = !manager.isWaitingForResponse
  }

  override fun actionPerformed(e: AnActionEvent) {
    val model = GoLoadModel()
    if (GoLoadFileDialog(e.project, model).showAndGet()) {
      load(model)
    }
  }

  /**
   * Reads the text on a pooled thread and hands it to the manager on the write thread. A link is read from the
   * playground server the setting names, by the snippet id that ends the link.
   */
  fun load(model: GoLoadModel) {
    manager.waitForResponse()
    ApplicationManager.getApplication().executeOnPooledThread {
      try {
        val text = when (model.option) {
          GoLoadOption.FILE -> Files.readString(Path.of(model.filepath))
          GoLoadOption.URL -> HttpRequests.request(snippetUrl(model.url)).readString()
        }
        ApplicationManager.getApplication().invokeLaterOnWriteThread { manager.receiveNewEditorContent(text) }
      }
      catch (ex: IOException) {
        LOG.warn(ex.message)
        val message = "${GoBundle.message("go.load.to.playground.could.not.load.message")}. " +
                      GoBundle.message("go.action.playground.connection.failed")
        ApplicationManager.getApplication().invokeLaterOnWriteThread { manager.receiveErrorMessage(message) }
      }
    }
  }

  private fun snippetUrl(link: String): String {
    val id = link.substringAfterLast("/play/p/")
    return GoShareInPlaygroundAction.getPlaygroundUrl() + "/_/share?id=" + URLEncoder.encode(id, StandardCharsets.UTF_8)
  }

  private companion object {
    val LOG = Logger.getInstance(GoLoadToPlaygroundAction::class.java)
  }
}
