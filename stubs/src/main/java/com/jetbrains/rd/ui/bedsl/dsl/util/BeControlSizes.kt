// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ui.bedsl.dsl.util

import com.jetbrains.ide.model.uiautomation.BeControlSize

/** Sizes of controls. */
object BeControlSizes {
  /** The size the other side gives a control by its content. */
  val defaultSize: BeControlSize = object : BeControlSize() {}
}
