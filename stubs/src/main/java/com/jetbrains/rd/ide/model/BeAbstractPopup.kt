// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

/**
 * A popup as the other side shows it: its content, title and place; [result] tells how it was closed, [dataId] names
 * it once shown, [loaded] and [resize] ask the other side to show and lay it out.
 */
class BeAbstractPopup(val content: BeControl, val title: String?, val context: BePopupPositionContext?) {
  val result: Property<DialogResult?> = Property(null)
  val dataId: OptProperty<Int> = OptProperty()
  val loaded: Signal<Unit> = Signal()
  val resize: Signal<BeControlSize> = Signal()

  /** Whether the model is bound to a protocol: kept as the binding sets it. */
  @Volatile
  var isBound: Boolean = false
}
