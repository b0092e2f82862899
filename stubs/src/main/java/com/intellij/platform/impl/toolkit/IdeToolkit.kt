// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.impl.toolkit

/** The IDE's toolkit: its keyboard focus peer. */
class IdeToolkit private constructor() {
  private val keyboardFocusManagerPeer = IdeKeyboardFocusManagerPeer()

  fun getKeyboardFocusManagerPeer(): IdeKeyboardFocusManagerPeer = keyboardFocusManagerPeer

  companion object {
    val instance: IdeToolkit = IdeToolkit()
  }
}
