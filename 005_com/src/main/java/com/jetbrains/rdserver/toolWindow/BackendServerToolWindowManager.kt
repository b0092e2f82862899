package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import java.util.concurrent.ConcurrentHashMap

/**
 * The tool windows of a project on the backend: the host's own (kept as any manager keeps them) and those of the
 * current client, a guest's tool windows being shown, hidden and activated on the guest's side.
 */
class BackendServerToolWindowManager(private val project: Project) : ToolWindowManager() {
  private val activeIds = ConcurrentHashMap<ClientId, String>()

  private fun guestHost(): BackendToolWindowHost? = BackendToolWindowHost.findHost(project, ClientId.current)

  fun isActiveToolWindow(id: String): Boolean = activeIds[ClientId.current] == id

  fun activateToolWindow(id: String, runnable: Runnable?, autoFocusContents: Boolean) {
    if (guestHost()?.setState(id, BeToolWindowState.Active) != false) activeIds[ClientId.current] = id
    runnable?.run()
  }

  fun showToolWindow(id: String) {
    guestHost()?.setState(id, BeToolWindowState.Visible)
  }

  fun hideToolWindow(id: String, hideSide: Boolean) {
    guestHost()?.setState(id, BeToolWindowState.Hidden)
    activeIds.remove(ClientId.current, id)
  }

  fun unregisterToolWindow(id: String) {
    guestHost()?.unregisterToolWindow(id)
    activeIds.remove(ClientId.current, id)
  }

  /** The host's own tool window [id], if registered. */
  fun getHostToolWindow(id: String): ToolWindow? = getToolWindow(id)
}
