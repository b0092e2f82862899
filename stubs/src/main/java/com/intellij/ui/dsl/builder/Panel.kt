// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.dsl.builder

/** A form built row by row; the rows are kept in order (an indented block adds its rows here too). */
open class Panel {
  val rows: MutableList<Row> = mutableListOf()

  fun row(label: String? = null, init: Row.() -> Unit): Row = Row(label).apply(init).also { rows.add(it) }

  fun indent(init: Panel.() -> Unit): RowsRange {
    val from = rows.size
    init()
    return RowsRange(rows.subList(from, rows.size).toList())
  }

  fun rowsRange(init: Panel.() -> Unit): RowsRange = indent(init)

  /** A block of rows; the stand-in lays them out as rows of this panel. */
  fun panel(init: Panel.() -> Unit): RowsRange = indent(init)

  /** Rows laid out with other gaps; the stand-in lays rows out as they come, so the spacing is not used. */
  fun customizeSpacingConfiguration(spacingConfiguration: SpacingConfiguration, init: Panel.() -> Unit) {
    init()
  }

  /** A titled row followed by the group's rows. */
  fun group(title: String? = null, init: Panel.() -> Unit): Row {
    val group = Row(title).also { rows.add(it) }
    init()
    return group
  }

  /** A group of radio buttons (made in its rows) bound to one setting; a title makes a row first. */
  fun buttonsGroup(title: String? = null, indent: Boolean = title != null, init: Panel.() -> Unit): ButtonsGroup {
    if (title != null) rows.add(Row(title))
    val group = ButtonsGroup()
    ButtonsGroup.building.addLast(group)
    try {
      init()
    }
    finally {
      ButtonsGroup.building.removeLast()
    }
    return group
  }

  /** A titled row followed by the group's rows. */
  fun collapsibleGroup(title: String, init: Panel.() -> Unit): CollapsibleRow {
    val group = CollapsibleRow(title).also { rows.add(it) }
    init()
    return group
  }
}
