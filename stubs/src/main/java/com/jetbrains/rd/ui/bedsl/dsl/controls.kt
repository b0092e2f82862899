// Stand-in for the host platform: only what this project calls.
@file:JvmName("BeControlsKt")
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeFontStyle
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

/** Adds [rule] to the checks of a text field's value. */
@Suppress("UNCHECKED_CAST")
fun <T : BeControl> T.withValidationRule(lifetime: Lifetime, rule: (String) -> ValidationCheckResult): T = apply {
  (this as? BeValueControl<String>)?.validationRules?.add(rule)
}
