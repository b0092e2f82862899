// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

/** A titled panel around one control that can be expanded and collapsed. */
class BeCollapsiblePanel(val title: String, content: BeControl, expanded: Boolean) : BeControl() {
  val isExpanded: IProperty<Boolean> = Property(expanded)

  init {
    children.add(content)
  }
}
