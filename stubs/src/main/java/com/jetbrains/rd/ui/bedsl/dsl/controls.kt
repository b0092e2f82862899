// Stand-in for the host platform: only what this project calls.
@file:JvmName("BeControlsKt")
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeAbstractBorder
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property

/** A control that shows [text]. */
open class BeTextControl(val text: IPropertyView<String>) : BeControl()

/** A control bound to an editable [value]. */
open class BeValueControl<T>(val value: IProperty<T>) : BeControl() {
  val validationRules: MutableList<(T) -> ValidationCheckResult> = mutableListOf()
}

fun label(text: String): BeControl = BeTextControl(Property(text))

fun label(text: IPropertyView<String>, lifetime: Lifetime): BeControl = BeTextControl(text)

fun checkbox(text: String, value: IProperty<Boolean>, lifetime: Lifetime): BeControl =
  BeValueControl(value).also { it.children.add(label(text)) }

fun <T> combobox(selected: IProperty<T>, lifetime: Lifetime, items: List<T>, presentation: (T) -> BeControl): BeControl =
  BeValueControl(selected).also { combo -> items.forEach { combo.children.add(presentation(it)) } }

/** A combo box of [items] shown by [presentation], [selected] chosen; [onSelected] is told of each item chosen on it. */
fun <T> Lifetime.combobox(items: List<T>, selected: T, id: String, onSelected: (T) -> Unit, presentation: (T) -> BeControl): BeComboBox =
  BeComboBox().also { combo ->
    combo.controlId.set(id)
    items.forEach { combo.values.add(presentation(it)) }
    combo.selectedIndex.set(items.indexOf(selected))
    combo.selectedIndex.change.advise(this) { index -> items.getOrNull(index)?.let(onSelected) }
  }

fun textBox(text: IProperty<String>, lifetime: Lifetime): BeControl = BeValueControl(text)

fun scrollablePanel(policy: BeScrollbarPolicy, content: () -> BeControl): BeControl =
  BeControl().also { it.children.add(content()) }

fun verticalGrid(init: VerticalGridBuilder.() -> Unit): BeControl =
  BeControl().also { it.children.addAll(VerticalGridBuilder().apply(init).rows) }

fun verticalGrid(id: String, init: SpanGridBuilder.() -> Unit): BeControl =
  BeControl().also { grid -> SpanGridBuilder().apply(init).rows.forEach { grid.children.addAll(it) } }

fun <T : BeControl> T.withMargin(left: Int, top: Int = 0, right: Int = 0, bottom: Int = 0): T =
  apply { setMargin(left, top, right, bottom) }

fun <T : BeControl> T.withCustomTextStyle(style: BeFontStyle): T = apply { fontStyle = style }

fun <T : BeControl> T.withMinSize(width: Int): T = apply { minWidth = width }

fun <T : BeControl> T.withMaxSize(width: Int): T = apply { maxWidth = width }

fun <T : BeControl> T.withMargin(margin: BeMargin): T = apply { setMargin(margin.left, margin.top, margin.right, margin.bottom) }

fun <T : BeControl> T.withMinSize(width: Int, height: Int): T = apply { minWidth = width; minHeight = height }

fun <T : BeControl> T.withMaxSize(width: Int, height: Int): T = apply { maxWidth = width; maxHeight = height }

fun <T : BeControl> T.withPreferredSize(width: Int, height: Int): T = apply { setPreferredSize(width, height) }

fun <T : BeControl> T.withBorder(border: BeAbstractBorder): T = apply { this.border = border }

/** Adds [rule] to the checks of a text field's value. */
@Suppress("UNCHECKED_CAST")
fun <T : BeControl> T.withValidationRule(lifetime: Lifetime, rule: (String) -> ValidationCheckResult): T = apply {
  (this as? BeValueControl<String>)?.validationRules?.add(rule)
}
