// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.impl.toolkit

import java.awt.Component
import java.awt.Window
import java.awt.event.FocusEvent

/** The IDE's keyboard focus: the focused window it was told of. */
class IdeKeyboardFocusManagerPeer {
  @Volatile
  private var currentFocusedWindow: Window? = null

  fun setCurrentFocusedWindow(window: Window?) {
    currentFocusedWindow = window
  }

  companion object {
    /** Moves the focus from [currentFocusOwner] to [lightweightChild] of [window] by the focus events of the move. */
    @JvmStatic
    fun deliverFocus(currentFocusOwner: Component?, lightweightChild: Component, window: Window, temporary: Boolean,
                     focusedWindowChangeAllowed: Boolean, time: Long, cause: FocusEvent.Cause): Boolean {
      currentFocusOwner?.dispatchEvent(FocusEvent(currentFocusOwner, FocusEvent.FOCUS_LOST, temporary, lightweightChild, cause))
      lightweightChild.dispatchEvent(FocusEvent(lightweightChild, FocusEvent.FOCUS_GAINED, temporary, currentFocusOwner, cause))
      return true
    }
  }
}
