// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.dsl.builder

import javax.swing.AbstractButton
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.text.JTextComponent

/**
 * A component in a row, with the bindings that copy values between it and the settings on apply and reset
 * and tell whether it differs from them.
 */
open class Cell<out T : JComponent>(val component: T) {
  val applyCallbacks: MutableList<() -> Unit> = mutableListOf()
  val resetCallbacks: MutableList<() -> Unit> = mutableListOf()
  val isModifiedCallbacks: MutableList<() -> Boolean> = mutableListOf()
  var commentText: String? = null
    private set
  var horizontalAlign: Align? = null
    private set
  var rightGap: RightGap? = null
    private set

  fun align(align: Align): Cell<T> = apply { horizontalAlign = align }

  fun comment(comment: String?): Cell<T> = apply {
    commentText = comment
    if (component.toolTipText == null) component.toolTipText = comment
  }

  fun gap(rightGap: RightGap): Cell<T> = apply { this.rightGap = rightGap }

  fun applyToComponent(task: T.() -> Unit): Cell<T> = apply { component.task() }

  fun enabled(isEnabled: Boolean): Cell<T> = apply { component.isEnabled = isEnabled }
  fun enabledIf(predicate: com.intellij.ui.layout.ComponentPredicate): Cell<T> {
    predicate.addListener { enabled(it) }
    return enabled(predicate())
  }
  fun visibleIf(predicate: com.intellij.ui.layout.ComponentPredicate): Cell<T> {
    predicate.addListener { visible(it) }
    return visible(predicate())
  }
  /** The column takes the width left over; the stand-in lays cells out as they come. */
  fun resizableColumn(): Cell<T> = this

  fun visible(isVisible: Boolean): Cell<T> = apply { component.isVisible = isVisible }

  fun <V> bind(componentGet: (T) -> V, componentSet: (T, V) -> Unit, prop: MutableProperty<V>): Cell<T> {
    onApply { prop.set(componentGet(component)) }
    onReset { componentSet(component, prop.get()) }
    onIsModified { componentGet(component) != prop.get() }
    return this
  }

  /** Calls the listener with the component each time the user changes it (a button's state, a field's text, a combo's item). */
  fun onChanged(listener: (component: T) -> Unit): Cell<T> = apply {
    when (val c: JComponent = component) {
      is AbstractButton -> c.addItemListener { listener(component) }
      is JComboBox<*> -> c.addItemListener { listener(component) }
      is JTextComponent -> c.document.addDocumentListener(object : DocumentListener {
        override fun insertUpdate(e: DocumentEvent) = listener(component)
        override fun removeUpdate(e: DocumentEvent) = listener(component)
        override fun changedUpdate(e: DocumentEvent) = listener(component)
      })
    }
  }

  fun onApply(callback: () -> Unit): Cell<T> = apply { applyCallbacks.add(callback) }

  fun onReset(callback: () -> Unit): Cell<T> = apply { resetCallbacks.add(callback) }

  fun onIsModified(callback: () -> Boolean): Cell<T> = apply { isModifiedCallbacks.add(callback) }

  val validationRequestors: MutableList<com.intellij.openapi.ui.validation.DialogValidationRequestor> = mutableListOf()
  var validation: (() -> com.intellij.openapi.ui.ValidationInfo?)? = null
    private set

  /** Adds what runs the cell's validation again. */
  fun validationRequestor(validationRequestor: (T) -> com.intellij.openapi.ui.validation.DialogValidationRequestor): Cell<T> =
    apply { validationRequestors.add(validationRequestor(component)) }

  var validationOnApply: (() -> com.intellij.openapi.ui.ValidationInfo?)? = null
    private set

  /** The validation of the cell when the dialog is confirmed: null when the value is fine. */
  fun validationOnApply(callback: (T) -> com.intellij.openapi.ui.ValidationInfo?): Cell<T> =
    apply { validationOnApply = { callback(component) } }

  /** The validation of the cell: null when the value is fine. */
  fun validationInfo(validation: (T) -> com.intellij.openapi.ui.ValidationInfo?): Cell<T> =
    apply { this.validation = { validation(component) } }
}
