// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeSizingType

/** Builds a grid row by row: a new row starts with its first cell, later cells join the current row. */
class SpanGridBuilder {
  val rows: MutableList<MutableList<BeControl>> = mutableListOf()

  fun newRowChild(rowSizing: BeSizingType, cellSizing: BeSizingType, init: () -> BeControl) {
    rows.add(mutableListOf(init()))
  }

  fun existingRowChild(cellSizing: BeSizingType, init: () -> BeControl) {
    if (rows.isEmpty()) rows.add(mutableListOf())
    rows.last().add(init())
  }
}
