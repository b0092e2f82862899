package com.jetbrains.rdserver.ui.feelLuckUi

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service

/**
 * Knows which interaction of a guest the backend code runs for, so that the UI that code opens can be tied to it:
 * the marker of the innermost interaction is current while it runs.
 */
class BackendFeelLuckyUiHelper(private val session: ClientAppSession) {
  private val markers = ThreadLocal.withInitial { ArrayDeque<Any>() }

  /** The marker of the interaction the current code runs for, or null. */
  val currentUiInteractionMarker: Any? get() = markers.get().lastOrNull()

  /** Runs [action] with [marker] current. */
  fun <T> executeWithUiInteractionMarker(marker: Any, action: () -> T): T {
    val stack = markers.get()
    stack.addLast(marker)
    try {
      return action()
    }
    finally {
      stack.removeLast()
    }
  }

  /** Makes a component popup in [action]: its own interaction, whatever the guest's current one is. */
  fun <T> allowComponentPopup(action: () -> T): T = executeWithUiInteractionMarker(ComponentPopupMarker, action)

  /** Runs [action] with [marker] current, unless the guest's session has ended. */
  fun tryExecuteWithUiInteractionMarker(marker: Any, action: () -> Unit) {
    if (session.isDisposed) return
    executeWithUiInteractionMarker(marker, action)
  }

  private object ComponentPopupMarker

  companion object {
    fun getInstance(session: ClientAppSession): BackendFeelLuckyUiHelper = session.service<BackendFeelLuckyUiHelper>()
  }
}
