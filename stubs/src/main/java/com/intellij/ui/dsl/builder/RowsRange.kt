// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.dsl.builder

import com.intellij.ui.layout.ComponentPredicate

/** Rows made together (an indented block); changes apply to each of them. */
class RowsRange(val rows: List<Row>) {
  fun enabledIf(predicate: ComponentPredicate): RowsRange = apply { rows.forEach { it.enabledIf(predicate) } }

  fun visible(isVisible: Boolean): RowsRange = apply { rows.forEach { it.visible(isVisible) } }

  fun visibleIf(predicate: ComponentPredicate): RowsRange = apply { rows.forEach { it.visibleIf(predicate) } }
}
