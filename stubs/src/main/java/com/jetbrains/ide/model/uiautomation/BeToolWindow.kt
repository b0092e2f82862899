// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.OptProperty

/** A tool window as a client shows it: its title, side and state. */
class BeToolWindow(
  val title: BeLabel,
  val position: BeToolWindowPosition,
  val sideTool: Boolean = false,
  val canCloseContents: Boolean = false,
) {
  val state: OptProperty<BeToolWindowState> = OptProperty()
}
