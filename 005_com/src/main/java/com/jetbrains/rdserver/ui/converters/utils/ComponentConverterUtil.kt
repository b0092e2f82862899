/*
 * Turns the state of Swing components into Be model controls: visibility, enabled and focus flags,
 * tooltip, margins taken from insets, borders, size limits and label or rich text with a mnemonic
 * index. Most helpers are extension functions that return a control, so a converter can chain them
 * and must use the value each one returns. A 20-entry string table is built once when the object
 * initializes; decryptString decodes an entry on its first use and caches it, for processMnemonic
 * and isComponentInModalWindowLikeContext. The file also sends synthetic clicks through the IDE
 * event queue and walks window owners to find modal contexts.
 */
package com.jetbrains.rdserver.ui.converters.utils

import com.intellij.codeInsight.codeVision.ui.popup.layouter.center
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.ui.ClickListener
import com.intellij.ui.border.IdeaTitledBorder
import com.intellij.ui.border.NamedBorder
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeAbstractBorder
import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeTitledBorder
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.withPreferredSize
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder
import com.jetbrains.rd.ui.bedsl.util.BeUtil.Companion.descale
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import java.awt.Color
import java.awt.Component
import java.awt.Dialog
import java.awt.Dimension
import java.awt.Insets
import java.awt.Point
import java.awt.Rectangle
import java.awt.Window
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.RootPaneContainer
import javax.swing.SwingUtilities
import javax.swing.plaf.UIResource
import org.jetbrains.annotations.Nls

// Helpers shared by the component converters.
object ComponentConverterUtil {
  /**
   * Filled by the init block with 20 entries; decryptString reads an entry by slot, so a slot must
   * be below 20.
   */
  private val encryptedStrings: Array<String?>
  /**
   * Cache that runs parallel to encryptedStrings: an entry stays null until decryptString decodes
   * that slot, and is then reused.
   */
  private val decryptedStrings: Array<String?>

  // Fills the string table from the packed data.
  init {
    // Each pass of the loop below adds one entry here and advances count; more than 20 passes
    // would overflow the array.
    val strings = arrayOfNulls<String>(20)
    var count = 0
    var data = ""
    var dataLength = data.length
    // The first segment is 6 chars long. The char right after each segment gives the length of the
    // next one, and position++ at the top of the loop steps past that char.
    var segmentLength = 6
    var key = 62
    var position = -1
    var lastPart = false
    while (true) {
      position++
      val chars = data.substring(position, position + segmentLength).toCharArray()
      var index = 0
      do {
        // The mask cycles through seven fixed values by char index; it is XORed with the current
        // part's key before being applied to the char.
        val mask = when (index % 7) {
          0 -> 94
          1 -> 61
          2 -> 19
          3 -> 86
          4 -> 49
          5 -> 28
          else -> 83
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      } while (index < chars.size)
      strings[count++] = String(chars).intern()
      position += segmentLength
      if (position < dataLength) {
        segmentLength = data[position].code
        continue
      }
      // When one part of the data has run out, the loop loads a second part with its own key and
      // starting length, then stops after that part ends.
      if (lastPart) break
      data = ""
      dataLength = data.length
      segmentLength = '!'.code
      position = -1
      key = 15
      lastPart = true
    }
    encryptedStrings = strings
    decryptedStrings = arrayOfNulls(20)
  }

  /**
   * Copies the four shared Swing properties onto the control; invisibleState chooses what a hidden
   * component maps to.
   */
  fun BeControl.initDefaultProperties(
    component: JComponent,
    invisibleState: ControlVisibility = ControlVisibility.Hidden,
  ) {
    visible.set(component.getControlVisibility(invisibleState))
    enabled.set(component.isEnabled)
    focusable.set(component.isFocusable)
    tooltip.set(component.toolTipText)
  }

  // Returns Visible for a visible component, otherwise the given invisible state.
  fun Component.getControlVisibility(invisibleState: ControlVisibility = ControlVisibility.Hidden): ControlVisibility =
    if (isVisible) ControlVisibility.Visible else invisibleState

  /**
   * True only when all four sides are exactly zero; a negative inset counts as not empty.
   */
  fun Insets.isEmpty() = left == 0 && top == 0 && right == 0 && bottom == 0

  /**
   * Empty insets return this without adding a margin. JBInsets are descaled first, while plain
   * Insets pass their pixel values through as they are.
   */
  fun BeControl.withMargin(insets: Insets): BeControl = if (insets.isEmpty()) this else withMargin(if (insets is JBInsets) {
    BeMarginsBuilder.margin(insets.left.descale(), insets.top.descale(), insets.right.descale(), insets.bottom.descale())
  } else {
    BeMarginsBuilder.margin(insets.left, insets.top, insets.right, insets.bottom)
  })

  /**
   * Unlike withMargin, this copies the values without descaling, even for JBInsets.
   */
  fun Insets.toBeMargin(): BeMargin = BeMarginsBuilder.margin(left, top, right, bottom)

  fun String.toBeLabel(): BeLabel =
    BeLabel(false).apply {
      text.set(this@toBeLabel)
    }

  /**
   * Toolbars and editors never get a converted border. A JTree skips it only in the SCROLL_PANE
   * context, and any other component skips it only when hidden in the TREE_GRID context.
   */
  private fun Component.doNotConvertBorder(conversionContext: BeConversionContext): Boolean =
    when {
      this is ActionToolbar -> true
      this is EditorComponentImpl -> true
      this is JTree -> conversionContext == BeConversionContext.SCROLL_PANE
      else -> !isVisible && conversionContext == BeConversionContext.TREE_GRID
    }

  /**
   * Returns this when the border is skipped or missing. A titled border becomes a BeTitledBorder,
   * and the two status-bar widget borders are dropped. Any other border becomes a margin from its
   * insets.
   */
  fun BeControl.withBorder(component: JComponent, conversionContext: BeConversionContext): BeControl {
    if (component.doNotConvertBorder(conversionContext)) return this
    val componentBorder = component.border ?: return this
    val serializableBorder: BeAbstractBorder? = when {
      // Keeps the title, the left inside inset and the outside insets as a margin.
      componentBorder is IdeaTitledBorder -> BeTitledBorder(componentBorder.title,
                                                            componentBorder.insideInsets.left,
                                                            componentBorder.outsideInsets.toBeMargin())
      componentBorder is NamedBorder && componentBorder.name == JBUI.CurrentTheme.StatusBar.Widget.borderName() -> null
      componentBorder is NamedBorder && componentBorder.name == JBUI.CurrentTheme.StatusBar.Widget.iconBorderName() -> null
      else -> {
        // This returns from the whole function, so the withBorder step at the end runs only for
        // the titled case.
        return withMargin(componentBorder.getBorderInsets(component))
      }
    }

    return if (serializableBorder == null) this else withBorder(serializableBorder)
  }

  /**
   * Size limits are only carried over for popups and tree grids.
   */
  private fun BeConversionContext.shouldConvertSizeConstraints(): Boolean = when (this) {
    BeConversionContext.POPUP -> true
    BeConversionContext.TREE_GRID -> true
    else -> false
  }

  fun BeControl.withSizeConstraints(component: JComponent, conversionContext: BeConversionContext): BeControl {
    // Requires both sides to be positive, so a preferred size of 0x20 is ignored.
    fun Dimension.isNotEmpty(): Boolean = width > 0 && height > 0

    if (!conversionContext.shouldConvertSizeConstraints()) return this
    var control = this
    // Each limit is applied only when it was set on the component and is not empty. Preferred, max
    // and min are chained onto the result of the step before.
    if(component.isPreferredSizeSet && component.preferredSize.isNotEmpty()) {
      control = control.withPreferredSize(component.preferredSize.width, component.preferredSize.height)
    }
    if (component.isMaximumSizeSet && component.maximumSize.isNotEmpty()) {
      control = control.withMaxSize(component.maximumSize.width, component.maximumSize.height)
    }
    if (component.isMinimumSizeSet && component.minimumSize.isNotEmpty()) {
      control = control.withMinSize(component.minimumSize.width, component.minimumSize.height)
    }
    return control
  }

  /**
   * A null text becomes an empty string. BeRichText gets the foreground only when it is not a
   * UIResource color. Other subtypes get no text, but their shortcutIndex is still set.
   */
  internal fun BeAbstractText.setTextFrom(@Nls text: String?, currentForeground: Color? = null, mnemonicIndex: Int = -1) {
    val actualText = processMnemonic(text, mnemonicIndex)
    when(this) {
      is BeRichText -> {
        this.text.set(actualText.toRichText(currentForeground.getCustomForeground()))
      }
      is BeLabel -> {
        this.text.set(actualText)
      }
    }
  }

  /**
   * If the text starts with a table string, ignoring case, it is returned unchanged and
   * shortcutIndex is left as it was.
   */
  private fun BeAbstractText.processMnemonic(@Nls text: String?, mnemonicIndex: Int): String {
    val actualText = text.orEmpty()
    if (actualText.startsWith(decryptString(1208161572, 1208179902, -1208179914), true)) return actualText
    // A negative mnemonicIndex means the index comes from the mnemonic marker in the text, which
    // is then stripped. A non-negative index keeps the text as is.
    val actualShortcutIndex = if (mnemonicIndex < 0) UIUtil.getDisplayMnemonicIndex(actualText) else mnemonicIndex
    val actualShortcutSymbol = if (mnemonicIndex < 0) UIUtil.removeMnemonic(actualText) else actualText
    shortcutIndex.set(actualShortcutIndex)
    return actualShortcutSymbol
  }

  // Returns null for a UIResource color, otherwise the color itself.
  internal fun Color?.getCustomForeground(): Color? = if (this is UIResource) null else this

  /**
   * An empty controlId falls back to dataId as a string, or to an empty string when dataId is
   * unset. The return inside the inline ifEmpty returns from this function.
   */
  internal fun BeControl.getControlOrDataId(): String = controlId.value.ifEmpty {
    return dataId.valueOrNull?.toString() ?: ""
  }

  // Makes a synthetic mouse click on this component.
  internal fun JComponent.sendSyntheticClick(clickCount: Int, bounds: Rectangle?) {
    // With no bounds the click lands at 0,0 in component coordinates; otherwise it lands at the
    // center of the bounds.
    val point = bounds?.center ?: Point()
    val timeStamp = System.currentTimeMillis()
    val event = ClickListener.SyntheticClickEvent(this, timeStamp, java.awt.event.InputEvent.BUTTON1_DOWN_MASK, point.x, point.y,
                                                  clickCount, false, MouseEvent.BUTTON1)

    IdeEventQueue.getInstance().dispatchEvent(event)
  }

  /**
   * True when the component's window or one of its owners is a modal dialog, or when the window's
   * root pane carries the settings-host flag set to true or any value under a table key. A null
   * component or a component without a window gives false.
   */
  internal fun isComponentInModalWindowLikeContext(component: Component?): Boolean {
    if (component == null) return false
    val ancestor = SwingUtilities.getWindowAncestor(component) ?: return false
    if (isWindowOrItsAncestorModal(ancestor)) return true
    if ((ancestor as? RootPaneContainer)?.rootPane?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true) return true

    return (ancestor as? RootPaneContainer)?.rootPane?.getClientProperty(decryptString(-908747472, -908741678, 908733216)) != null
  }

  // window.isModal() return true if and only if the window is a modal dialog, but not if some of its ancestors is a modal dialog.
  internal fun isWindowOrItsAncestorModal(window: Window): Boolean {
    if (window is Dialog && window.isModal) return true
    // Recurses up the owner chain and stops at the first window that has no owner.
    val owner = window.owner ?: return false
    return isWindowOrItsAncestorModal(owner)
  }

  // Decodes an entry of the string table on first use and caches it.
  private fun decryptString(index: Int, key: Int, seed: Int): String {
    // The slot comes from the low 16 bits of index, seed and a fixed mask XORed together. It must
    // fall in 0..19.
    val slot = (index xor seed xor 0xffffb602.toInt()) and 0xffff
    if (decryptedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first char picks a shift from a fixed 256-entry table; the else branch
      // covers 255 and any higher byte.
      val shift = when (chars[0].code and 0xff) {
        0 -> 200; 1 -> 78; 2 -> 124; 3 -> 245; 4 -> 39; 5 -> 13; 6 -> 194; 7 -> 8
        8 -> 254; 9 -> 156; 10 -> 237; 11 -> 82; 12 -> 179; 13 -> 134; 14 -> 114; 15 -> 230
        16 -> 37; 17 -> 59; 18 -> 204; 19 -> 220; 20 -> 222; 21 -> 112; 22 -> 32; 23 -> 113
        24 -> 84; 25 -> 202; 26 -> 85; 27 -> 131; 28 -> 120; 29 -> 117; 30 -> 46; 31 -> 109
        32 -> 57; 33 -> 213; 34 -> 181; 35 -> 29; 36 -> 130; 37 -> 69; 38 -> 122; 39 -> 184
        40 -> 223; 41 -> 163; 42 -> 238; 43 -> 41; 44 -> 197; 45 -> 49; 46 -> 3; 47 -> 100
        48 -> 147; 49 -> 241; 50 -> 182; 51 -> 205; 52 -> 164; 53 -> 151; 54 -> 167; 55 -> 236
        56 -> 42; 57 -> 98; 58 -> 105; 59 -> 249; 60 -> 198; 61 -> 79; 62 -> 177; 63 -> 94
        64 -> 135; 65 -> 145; 66 -> 154; 67 -> 89; 68 -> 215; 69 -> 243; 70 -> 192; 71 -> 103
        72 -> 25; 73 -> 137; 74 -> 228; 75 -> 199; 76 -> 127; 77 -> 96; 78 -> 121; 79 -> 19
        80 -> 27; 81 -> 90; 82 -> 148; 83 -> 183; 84 -> 123; 85 -> 45; 86 -> 132; 87 -> 195
        88 -> 15; 89 -> 97; 90 -> 180; 91 -> 10; 92 -> 22; 93 -> 87; 94 -> 116; 95 -> 173
        96 -> 61; 97 -> 189; 98 -> 217; 99 -> 226; 100 -> 158; 101 -> 64; 102 -> 129; 103 -> 92
        104 -> 176; 105 -> 73; 106 -> 175; 107 -> 24; 108 -> 253; 109 -> 208; 110 -> 219; 111 -> 0
        112 -> 203; 113 -> 251; 114 -> 185; 115 -> 38; 116 -> 28; 117 -> 206; 118 -> 187; 119 -> 227
        120 -> 212; 121 -> 221; 122 -> 26; 123 -> 186; 124 -> 172; 125 -> 1; 126 -> 48; 127 -> 81
        128 -> 155; 129 -> 72; 130 -> 140; 131 -> 101; 132 -> 104; 133 -> 68; 134 -> 190; 135 -> 191
        136 -> 214; 137 -> 150; 138 -> 153; 139 -> 12; 140 -> 225; 141 -> 160; 142 -> 110; 143 -> 246
        144 -> 7; 145 -> 75; 146 -> 67; 147 -> 95; 148 -> 166; 149 -> 106; 150 -> 51; 151 -> 196
        152 -> 54; 153 -> 143; 154 -> 53; 155 -> 250; 156 -> 174; 157 -> 83; 158 -> 149; 159 -> 211
        160 -> 247; 161 -> 119; 162 -> 20; 163 -> 139; 164 -> 152; 165 -> 128; 166 -> 55; 167 -> 216
        168 -> 239; 169 -> 232; 170 -> 138; 171 -> 229; 172 -> 141; 173 -> 34; 174 -> 77; 175 -> 235
        176 -> 240; 177 -> 62; 178 -> 170; 179 -> 88; 180 -> 115; 181 -> 17; 182 -> 16; 183 -> 157
        184 -> 210; 185 -> 136; 186 -> 193; 187 -> 169; 188 -> 91; 189 -> 126; 190 -> 70; 191 -> 21
        192 -> 11; 193 -> 146; 194 -> 58; 195 -> 35; 196 -> 76; 197 -> 30; 198 -> 5; 199 -> 63
        200 -> 209; 201 -> 171; 202 -> 111; 203 -> 201; 204 -> 2; 205 -> 56; 206 -> 102; 207 -> 50
        208 -> 86; 209 -> 178; 210 -> 23; 211 -> 47; 212 -> 80; 213 -> 142; 214 -> 234; 215 -> 40
        216 -> 60; 217 -> 255; 218 -> 162; 219 -> 218; 220 -> 248; 221 -> 107; 222 -> 52; 223 -> 43
        224 -> 252; 225 -> 74; 226 -> 161; 227 -> 71; 228 -> 44; 229 -> 93; 230 -> 118; 231 -> 144
        232 -> 244; 233 -> 31; 234 -> 188; 235 -> 4; 236 -> 242; 237 -> 18; 238 -> 66; 239 -> 14
        240 -> 233; 241 -> 165; 242 -> 65; 243 -> 207; 244 -> 168; 245 -> 6; 246 -> 231; 247 -> 159
        248 -> 125; 249 -> 33; 250 -> 36; 251 -> 108; 252 -> 99; 253 -> 224; 254 -> 133
        else -> 9
      }
      val mixed = key xor seed
      // The low byte of key xor seed, minus the shift, wrapped into 0..255. For example, a low
      // byte of 10 with a shift of 30 gives -20, which wraps to 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // The same as the even key, but from bits 8 to 15 of the mixed value.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions each use their own running key.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the key right by 3 within 8 bits and XORs it with the char just decoded. Each
          // key then depends on the output so far, so the decode must run in order from the first
          // char.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Stores the decoded entry so that later calls skip the work.
      decryptedStrings[slot] = String(chars).intern()
    }
    return decryptedStrings[slot]!!
  }

}
