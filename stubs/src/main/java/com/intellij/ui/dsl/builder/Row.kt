// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.observable.properties.ObservableProperty
import com.intellij.openapi.ui.ComboBox
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBTextField
import com.intellij.ui.layout.ComponentPredicate
import java.util.Vector
import javax.swing.DefaultComboBoxModel
import javax.swing.JComponent
import javax.swing.JLabel

/** A row of a form; its cells are kept in order. */
open class Row(val title: String?) {
  val cells: MutableList<Cell<*>> = mutableListOf()

  fun <T : JComponent> cell(component: T): Cell<T> = Cell(component).also { cells.add(it) }

  fun label(text: String): Cell<JLabel> = cell(JLabel(text))

  /** A cell of a component that scrolls; the stand-in keeps the component itself. */
  fun <T : JComponent> scrollCell(component: T): Cell<T> = cell(component)

  /** The row takes the height left over; the stand-in lays rows out as they come. */
  fun resizableRow(): Row = this

  fun checkBox(text: String): Cell<JBCheckBox> = cell(JBCheckBox(text))

  fun <T> comboBox(items: Collection<T>): Cell<ComboBox<T>> = cell(ComboBox(DefaultComboBoxModel(Vector(items))))

  fun textField(): Cell<JBTextField> = cell(JBTextField())
  /** A radio button; made in a buttons group, it joins the group with its value. */
  fun radioButton(text: String, value: Any? = null): Cell<com.intellij.ui.components.JBRadioButton> =
    cell(com.intellij.ui.components.JBRadioButton(text)).also { ButtonsGroup.building.lastOrNull()?.add(it, value) }
  fun textFieldWithBrowseButton(): Cell<com.intellij.openapi.ui.TextFieldWithBrowseButton> =
    cell(com.intellij.openapi.ui.TextFieldWithBrowseButton())

  /** A path field whose browse dialog has the title; the stand-in's browse button opens no dialog. */
  fun textFieldWithBrowseButton(browseDialogTitle: String?, project: com.intellij.openapi.project.Project? = null): Cell<com.intellij.openapi.ui.TextFieldWithBrowseButton> =
    textFieldWithBrowseButton()

  /** A comment: a text in a label. */
  fun comment(text: String): Cell<JLabel> = cell(JLabel(text))

  fun icon(icon: javax.swing.Icon): Cell<JLabel> = cell(JLabel(icon))

  /** A link that calls the action when clicked. */
  fun link(text: String, action: (java.awt.event.ActionEvent) -> Unit): Cell<com.intellij.ui.components.ActionLink> =
    cell(com.intellij.ui.components.ActionLink(text) { action(it) })
  /** A text; the stand-in shows it in a label. */
  fun text(text: String): Cell<JLabel> = cell(JLabel(text))

  fun contextHelp(description: String): Cell<JLabel> = cell(JLabel("?")).apply { component.toolTipText = description }

  var topGap: TopGap? = null
    private set

  fun topGap(gap: TopGap): Row = apply { topGap = gap }

  var bottomGap: BottomGap? = null
    private set

  fun bottomGap(gap: BottomGap): Row = apply { bottomGap = gap }

  fun visible(isVisible: Boolean): Row = apply { cells.forEach { it.component.isVisible = isVisible } }

  fun enabled(isEnabled: Boolean): Row = apply { cells.forEach { it.component.isEnabled = isEnabled } }

  fun visibleIf(predicate: ComponentPredicate): Row {
    predicate.addListener { visible(it) }
    return visible(predicate())
  }

  fun visibleIf(property: ObservableProperty<Boolean>): Row {
    property.afterChange { visible(it) }
    return visible(property.get())
  }

  fun enabledIf(predicate: ComponentPredicate): Row {
    predicate.addListener { enabled(it) }
    return enabled(predicate())
  }

  companion object {
    /** The client property of an int field that holds its range. */
    const val INT_RANGE_KEY: String = "dsl.intTextField.range"
  }
}
