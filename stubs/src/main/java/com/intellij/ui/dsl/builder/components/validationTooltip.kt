// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.dsl.builder.components

import com.intellij.ui.components.ActionLink
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Row
import javax.swing.JComponent
import javax.swing.JLabel

/** A message of the given kind shown in the row, followed by up to two links. */
fun Row.validationTooltip(text: String, firstActionLink: ActionLink?, secondActionLink: ActionLink?,
                          validationType: ValidationType, inline: Boolean): Cell<JComponent> {
  val label = JLabel(text)
  label.putClientProperty(ValidationType::class.java, validationType)
  val cell = cell(label)
  firstActionLink?.let { cell(it) }
  secondActionLink?.let { cell(it) }
  return cell
}
