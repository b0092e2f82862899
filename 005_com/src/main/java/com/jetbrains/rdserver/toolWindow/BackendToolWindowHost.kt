package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindowFactory
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** Hosts the tool windows a guest shows of a project: each made from its model, with its content made by its factory. */
class BackendToolWindowHost(private val session: ClientProjectSession) : Disposable {
  private class Hosted(val toolWindow: BackendToolWindow, val model: BeToolWindow)

  private val toolWindows = ConcurrentHashMap<String, Hosted>()

  init {
    hosts.add(this)
  }

  /** The guest's tool window [id] shown by [model], with content from [factory], while [lifetime] lasts. */
  fun registerToolWindow(id: String, model: BeToolWindow, factory: ToolWindowFactory?, lifetime: Lifetime): BackendToolWindow {
    val toolWindow = BackendToolWindow(id, session, model, factory, lifetime)
    val hosted = Hosted(toolWindow, model)
    toolWindows.put(id, hosted)?.let { Disposer.dispose(it.toolWindow.disposable) }
    lifetime.onTermination { unregisterToolWindow(id, hosted) }
    toolWindow.init()
    return toolWindow
  }

  fun getToolWindow(id: String): BackendToolWindow? = toolWindows[id]?.toolWindow

  /** Shows, hides or activates the guest's tool window [id]; false when the guest has none of that id. */
  fun setState(id: String, state: BeToolWindowState): Boolean {
    val hosted = toolWindows[id] ?: return false
    hosted.model.state.set(state)
    return true
  }

  fun unregisterToolWindow(id: String) {
    toolWindows[id]?.let { unregisterToolWindow(id, it) }
  }

  private fun unregisterToolWindow(id: String, hosted: Hosted) {
    if (toolWindows.remove(id, hosted)) Disposer.dispose(hosted.toolWindow.disposable)
  }

  override fun dispose() {
    hosts.remove(this)
    toolWindows.keys.toList().forEach(::unregisterToolWindow)
  }

  companion object {
    private val hosts = CopyOnWriteArrayList<BackendToolWindowHost>()

    fun getInstance(session: ClientProjectSession): BackendToolWindowHost = session.service()

    /** The host of the tool windows the guest [clientId] shows of [project], if it has any. */
    fun findHost(project: Project, clientId: ClientId): BackendToolWindowHost? =
      hosts.firstOrNull { it.session.project == project && it.session.clientId == clientId }

    /** The host of the guests' tool windows while there is one; null when no guest's tool windows are hosted. */
    fun hostKey(): Any? = hosts.firstOrNull()
  }
}
