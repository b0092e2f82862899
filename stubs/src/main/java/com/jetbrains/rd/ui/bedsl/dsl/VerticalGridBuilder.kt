// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeControl

/** Builds a column of controls, one per row. */
class VerticalGridBuilder {
  val rows: MutableList<BeControl> = mutableListOf()

  fun row(init: () -> BeControl) {
    rows.add(init())
  }
}
