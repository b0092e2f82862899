/*
 * A toolbar widget that lays out an icon label, a status label and a host label in a row and
 * behaves like an action button. It copies its initial text, icon and status from the given
 * Presentation, then keeps them in step through a property-change listener. Mouse events move the
 * rollover and pressed flags, and a left-button release while the pointer is still over the panel
 * runs the wrapped action. getPopState turns those flags into the state that drives both painting
 * paths: a rounded hover fill in the new UI, otherwise the system ActionButtonLook.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.HelpTooltip
import com.intellij.ide.ui.UISettings
import com.intellij.internal.statistic.collectors.fus.ui.persistence.ToolbarClicksCollector
import com.intellij.openapi.actionSystem.ActionButtonComponent
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionButtonLook
import com.intellij.openapi.actionSystem.ex.ActionManagerEx
import com.intellij.openapi.wm.impl.customFrameDecorations.header.toolbar.getHeaderBackgroundColor
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.accessibility.ScreenReader
import com.jetbrains.thinclient.unattendedHost.controlCenter.StatusLabelUpdate
import com.jetbrains.thinclient.unattendedHost.controlCenter.UnattendedHostMenuLabelAction
import java.awt.AWTEvent
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.event.MouseEvent
import java.awt.geom.RoundRectangle2D
import java.beans.PropertyChangeEvent
import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JPanel
import org.jetbrains.annotations.Nls

class HostLabelDropdown(
  private val action: AnAction,
  private val place: String,
  private val presentation: Presentation,
) : JPanel(), ActionButtonComponent {
  /**
   * Tracks whether hostLabel is currently a child. updateShowState compares against it so the
   * label is never added or removed twice, and getBackgroundColor returns no hover colour while it
   * is false.
   */
  private var _shouldShow = true
  /**
   * Read from the main toolbar dropdown theme once, when the panel is constructed.
   */
  internal val newUiBorders = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

  private companion object {
    // Applied by character position modulo 7 in unpackStrings.
    private val CHUNK_MASKS = intArrayOf(1, 94, 51, 107, 92, 19, 35)

    // Holds 256 entries, so any value masked with 0xff in decodeString is a valid index.
    private val SHIFTS = intArrayOf(
      184, 149, 230, 109, 222, 0, 200, 60, 38, 244, 4, 54, 75, 253, 212, 155,
      30, 15, 189, 211, 100, 207, 205, 131, 151, 170, 37, 10, 24, 13, 220, 158,
      166, 6, 133, 142, 81, 198, 18, 181, 79, 127, 20, 225, 174, 52, 232, 14,
      8, 29, 152, 147, 9, 87, 190, 150, 128, 84, 199, 107, 178, 28, 44, 96,
      32, 129, 229, 185, 73, 179, 187, 119, 125, 1, 70, 103, 36, 33, 65, 193,
      112, 12, 241, 254, 239, 159, 228, 226, 183, 130, 49, 136, 53, 251, 93, 59,
      62, 111, 86, 168, 191, 196, 234, 63, 224, 11, 215, 90, 34, 188, 88, 114,
      124, 180, 175, 5, 221, 210, 163, 140, 197, 104, 148, 27, 7, 213, 160, 156,
      47, 106, 115, 42, 176, 164, 71, 19, 95, 195, 102, 105, 250, 58, 69, 169,
      116, 126, 242, 72, 98, 117, 61, 21, 240, 41, 76, 101, 235, 2, 89, 214,
      26, 203, 132, 167, 153, 162, 145, 39, 94, 204, 172, 182, 99, 201, 31, 48,
      92, 238, 217, 135, 223, 216, 237, 113, 80, 56, 46, 141, 17, 77, 35, 137,
      255, 139, 83, 248, 252, 246, 3, 25, 67, 138, 110, 177, 206, 51, 192, 219,
      227, 50, 173, 16, 231, 144, 74, 23, 208, 134, 202, 68, 121, 91, 186, 209,
      78, 64, 118, 161, 157, 247, 165, 233, 154, 171, 236, 218, 146, 249, 66, 143,
      43, 45, 55, 97, 22, 194, 123, 108, 245, 57, 243, 85, 122, 40, 82, 120,
    )

    // Both tables have 15 slots; decodedStrings caches each decodeString result by slot.
    private val encodedStrings: Array<String?> = arrayOfNulls(15)
    private val decodedStrings: Array<String?> = arrayOfNulls(15)

    init {
      // The second call starts at the count returned by the first, so its chunks follow on in the
      // table.
      val count = unpackStrings(encodedStrings, 0, "", 6, 13)
      unpackStrings(encodedStrings, count, "", 11, 122)
    }

    // Splits a packed block of length-prefixed chunks into the string table, unmasking each chunk
    private fun unpackStrings(target: Array<String?>, start: Int, packed: String, firstLength: Int, key: Int): Int {
      var count = start
      var offset = 0
      var length = firstLength
      while (true) {
        // Each chunk is unmasked character by character with key xor CHUNK_MASKS[i % 7]. The
        // character after a chunk gives the next chunk's length, and only the first length is
        // passed in.
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor CHUNK_MASKS[i % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        offset += length
        if (offset >= packed.length) return count
        length = packed[offset].code
        offset++
      }
    }

    // Restores an obfuscated string constant from the table, caching the result
    private fun decodeString(index: Int, salt: Int, seed: Int): String {
      // Only the low 16 bits of index xor seed xor the constant pick the slot.
      val slot = (index xor seed xor 0xffff883b.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first stored character picks the shift from SHIFTS.
        val shift = SHIFTS[chars[0].code and 0xff]
        val mixed = salt xor seed
        // The even and odd keys come from the low and high bytes of salt xor seed, minus the shift
        // and wrapped into 0..255. For example, a low byte of 10 with shift 30 gives -20, which
        // becomes 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within a byte, then XORed with the character just
            // decoded, so each key depends on earlier output. For example, key 1 rotates to 32.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Caching means later calls with the same slot skip the whole loop.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  private val iconLabel = HostLabelDropdownIconLabelClosure(this, AllIcons.Debugger.Console)
  private val hostLabel = HostLabelDropdownHostLabelClosure(this)
  /**
   * Mouse events on this child label are passed on to fixHoveringOnMainToolbar, so hovering over
   * the status label can still update the panel's rollover state.
   */
  private val statusLabel = object : StatusLabel() {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)

      fixHoveringOnMainToolbar(e)
    }
  }

  private var text: String
    get() = hostLabel.text
    set(text) {
      hostLabel.text = text
    }

  /**
   * Reads the host label's tooltip but writes through updateToolTipText, which installs the
   * tooltip on this panel.
   */
  private var tooltipText: String?
    get() = hostLabel.toolTipText
    set(text) {
      updateToolTipText(text)
    }

  /**
   * Used for painting only when the new UI is off.
   */
  private val look = ActionButtonLook.SYSTEM_LOOK

  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    
    isOpaque = false

    border = BorderFactory.createEmptyBorder()
    if (ExperimentalUI.isNewUI()) {
      border = JBUI.Borders.emptyTop(3)
    }
    
    background = JBColor.PanelBackground

    // Focusable only under a screen reader, which is the only way getPopState can report SELECTED.
    isFocusable = ScreenReader.isActive()

    // Lets processMouseEvent receive mouse events without any listener being registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK)

    if (presentation.text != null) {
      text = presentation.text
    }

    iconLabel.icon = presentation.icon

    // The status is optional; when the client property is absent, the status label is left
    // untouched.
    val statusUpdate = presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY) as StatusLabelUpdate?
    statusUpdate?.also { (kind, tooltip) ->
      statusLabel.updateStatus(kind, tooltip)
    }

    // A null or non-String new value is ignored, so text and icon are never cleared.
    // updateTooltipText, in contrast, passes null through, which removes the tooltip.
    fun updateText(e: PropertyChangeEvent?) {
      val newText = e?.newValue as? String
      if (newText != null) {
        text = newText
      }
    }

    fun updateTooltipText(e: PropertyChangeEvent?) {
      tooltipText = e?.newValue as? String
    }

    fun updateIcon(e: PropertyChangeEvent?) {
      val icon = e?.newValue as? Icon
      if (icon != null) {
        iconLabel.icon = icon
      }
    }

    fun updateStatus(e: PropertyChangeEvent?) {
      val statusUpdate = e?.newValue as? StatusLabelUpdate
      statusUpdate?.also { (kind, tooltip) ->
        statusLabel.updateStatus(kind, tooltip)
      }
    }

    // Dispatches on the property name; the status property is matched by the key's toString().
    presentation.addPropertyChangeListener { event ->
      when (event.propertyName) {
        decodeString(-1623826230 - -18030, 1623826230 - (-24831).toChar().code, 64756845719311L.toInt()) -> updateText(event)
        decodeString(-1623826230 - -18031, 1623826230 - 11939, 64756845719311L.toInt()) -> updateTooltipText(event)
        decodeString(-1623826230 - -18032, -1623826230 - -14602, 64756845719311L.toInt()) -> updateIcon(event)
        UnattendedHostMenuLabelAction.STATUS_KEY.toString() -> updateStatus(event)
      }
    }

    // Runs after all state is set. With no rollover yet, this takes the non-hover branch unless
    // the panel already owns focus.
    background = getBackgroundColor()

    // Children run left to right as icon, status, host. updateShowState re-appends the host label,
    // so it stays last.
    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
  }

  internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
    // Only for the matching place is the child's event processed again on this panel, updating
    // rollover and press state.
    if (place == decodeString(-1969326750 - -29937, -1969326750 - -7890, 12049352581742L.toInt())) {
      this.processMouseEvent(e)
    }
  }

  /**
   * Calling this repeatedly with the same value has no effect.
   */
  fun updateShowState(shouldShow: Boolean) {
    if (shouldShow) {
      if (!_shouldShow) {
        add(hostLabel)
      }
    }
    else {
      if (_shouldShow) {
        remove(hostLabel)
      }
    }

    _shouldShow = shouldShow
  }

  /**
   * The new UI paints its own rounded fill and skips the look entirely.
   */
  override fun paintComponent(g: Graphics) {
    if (ExperimentalUI.isNewUI()) {
      paintBackgroundNewUi(g)
      return
    }

    look.paintBackground(g, this)
  }

  private fun paintBackgroundNewUi(g: Graphics) {
    val popState = popState
    // In the NORMAL state nothing is painted, leaving the panel transparent because it is
    // non-opaque.
    if (popState == ActionButtonComponent.NORMAL) return

    val rect = Rectangle(size)

    // A null colour, which happens when the host label is hidden during hover or press, skips
    // painting.
    val hoverColor = getBackgroundColor() ?: return

    // The copied Graphics is disposed in finally, so the rendering hints never reach the caller's
    // context.
    with(g.create() as Graphics2D) {
      try {
        setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)
        val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float
        color = hoverColor
        fill(RoundRectangle2D.Float(rect.x.toFloat(), rect.y.toFloat(), rect.width.toFloat(), rect.height.toFloat(), arc, arc))
      }
      finally {
        dispose()
      }
    }
  }

  override fun updateUI() {
    if (ExperimentalUI.isNewUI()) {
      super.updateUI()
      return
    }

    // JPanel's constructor calls updateUI before this class's fields are initialised, so look can
    // still be null here.
    look?.updateUI()
  }

  private fun updateToolTipText(@Nls toolTipText: String?) {
    // With IDE help tooltips disabled, a plain Swing tooltip is used instead.
    if (!UISettings.isIdeHelpTooltipEnabled()) {
      this.toolTipText = toolTipText
      return
    }

    // The old HelpTooltip is removed first, so a null or empty text simply clears it.
    HelpTooltip.dispose(this)

    if (!toolTipText.isNullOrEmpty()) {
      HelpTooltip().setDescription(toolTipText).installOn(this)
    }
  }

  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    // Returns true, meaning skip, for anything other than a plain left-button event: a meta-down
    // event or any other button is skipped.
    return !(!e.isMetaDown && e.button == MouseEvent.BUTTON1)
  }

  private fun performAction(e: MouseEvent) {
    val context: DataContext = DataManager.getInstance().getDataContext(this)
    val event: AnActionEvent = AnActionEvent.createEvent(
      /* dataContext = */ context,
      /* presentation = */ presentation,
      /* place = */ place,
      /* uiKind = */ ActionUiKind.TOOLBAR,
      /* inputEvent = */ e,
    )

    // A disabled panel builds the event but performs nothing and does not refresh the toolbar.
    if (!isEnabled) {
      return
    }

    // The click is recorded for statistics only when the action actually ran from a mouse event.
    // Afterwards, the enclosing toolbar is asked to update its actions.
    @Suppress("DEPRECATION")
    if ((event.actionManager as ActionManagerEx).performWithActionCallbacks(action, event) {
        actionPerformed(event)
      }.isPerformed
      && event.inputEvent is MouseEvent
    ) {
      ToolbarClicksCollector.record(action, place, e, event.dataContext)
    }

    ActionToolbar.findToolbarBy(this)?.updateActionsAsync()
  }

  private fun actionPerformed(event: AnActionEvent) {
    // Hides any visible help tooltip before the action runs, for example one that would otherwise
    // linger over a popup.
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)

    // Events already consumed by super or a listener change no state.
    if (e.isConsumed) return

    val skipPress = checkSkipPressForEvent(e)

    when (e.id) {
      MouseEvent.MOUSE_EXITED -> {
        myRollover = false
        repaint()
      }
      // Enter and exit update rollover even when disabled; getPopState checks isEnabled
      // separately.
      MouseEvent.MOUSE_ENTERED -> {
        myRollover = true
        repaint()
      }
      MouseEvent.MOUSE_PRESSED -> {
        if (skipPress || !isEnabled) return
        myMouseDown = true
        repaint()
      }
      MouseEvent.MOUSE_RELEASED -> {
        if (skipPress || !isEnabled) return
        myMouseDown = false
        // The action runs only if the pointer is still over the panel on release, so pressing and
        // dragging off cancels it.
        if (myRollover) {
          performAction(e)
        }
        repaint()
      }
    }
  }

  /**
   * Width comes from the layout, while height is fixed to the toolbar's minimum button height.
   */
  override fun getPreferredSize(): Dimension = Dimension(
    super.getPreferredSize().width,
    ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height,
  )

  private var myRollover = false
  private var myMouseDown = false
  /**
   * PUSHED takes precedence over POPPED, then SELECTED, then NORMAL. For example, rollover without
   * mouse down on an enabled panel gives POPPED.
   */
  override fun getPopState(): Int {
    if (myRollover && myMouseDown && isEnabled) {
      return ActionButtonComponent.PUSHED
    }
    if (myRollover && isEnabled) {
      return ActionButtonComponent.POPPED
    }
    return if (isFocusOwner) ActionButtonComponent.SELECTED else ActionButtonComponent.NORMAL
  }

  /**
   * Hovered or pushed states use the header background colour, or null while the host label is
   * hidden. Every other state uses a named theme colour that falls back to the foreground colour.
   */
  private fun getBackgroundColor(): Color? = when (popState) {
    ActionButtonComponent.PUSHED, ActionButtonComponent.POPPED -> if (!_shouldShow) null else getHeaderBackgroundColor(this, popState)
    else -> JBColor.namedColor(decodeString(-1781241300 - -13964, 1781241300 - 31692, 102767463704712L.toInt()), JBColor.foreground())
  }
}
