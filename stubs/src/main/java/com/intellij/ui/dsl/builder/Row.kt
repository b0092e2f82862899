// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.dsl.builder

import javax.swing.JLabel

/** A row of a form; its cells are kept in order. */
open class Row(val title: String?) {
  val cells: MutableList<JLabel> = mutableListOf()

  fun label(text: String): JLabel = JLabel(text).also { cells.add(it) }
}
