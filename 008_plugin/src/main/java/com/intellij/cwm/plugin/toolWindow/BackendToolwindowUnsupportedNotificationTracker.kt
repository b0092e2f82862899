/*
 * Shows a warning banner in the header of tool windows whose backend mode is unsupported, but only
 * while the project has followers. The constructor sets up three listeners. One adds the banner to
 * each newly shown window. One adds banners to all windows when followers appear and removes them
 * when the last follower leaves. One clears the per-decorator dismissal flag when the session is
 * switched off. addNotification and removeNotification share the decorator's header slot and the
 * KEY client property, which records that the user closed the banner so it is not added again.
 */
package com.intellij.cwm.plugin.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.CodeWithMeBackendBundle
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.ex.ToolWindowManagerListener
import com.intellij.toolWindow.InternalDecoratorImpl
import com.intellij.ui.ClientProperty
import com.intellij.ui.EditorNotificationPanel
import com.intellij.util.messages.MessageBusConnection
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.reactive.whenFalse
import com.jetbrains.rdserver.toolWindow.BackendToolWindowModeProvider

/**
 * Construction requires a local client session for the project, because init dereferences it with
 * !!.
 */
class BackendToolwindowUnsupportedNotificationTracker(val project: Project) {
  companion object {
    // Byte substitution used to derive the decoding keys of a stored string
    private val SUBSTITUTION_TABLE = intArrayOf(
      159, 4, 120, 158, 106, 88, 66, 81, 140, 235, 238, 199, 0, 130, 239, 52,
      112, 160, 110, 82, 64, 215, 122, 144, 142, 65, 68, 58, 252, 209, 188, 227,
      24, 93, 201, 219, 241, 115, 18, 27, 69, 113, 232, 5, 126, 186, 222, 83,
      173, 217, 63, 13, 31, 172, 189, 121, 32, 195, 203, 134, 171, 123, 145, 157,
      95, 194, 228, 118, 169, 143, 79, 132, 242, 34, 117, 56, 162, 147, 165, 90,
      236, 62, 7, 197, 223, 97, 60, 131, 70, 149, 73, 182, 210, 10, 12, 243,
      150, 9, 76, 108, 211, 184, 231, 207, 53, 1, 49, 221, 202, 44, 96, 220,
      180, 206, 218, 74, 100, 107, 119, 17, 85, 185, 59, 136, 42, 45, 175, 71,
      244, 39, 163, 151, 26, 22, 245, 37, 177, 87, 80, 6, 19, 176, 103, 129,
      89, 48, 14, 57, 250, 156, 40, 138, 104, 137, 135, 213, 78, 234, 38, 101,
      208, 254, 8, 23, 125, 116, 154, 3, 72, 181, 133, 105, 148, 178, 164, 141,
      233, 47, 50, 54, 94, 43, 249, 253, 77, 229, 15, 155, 246, 84, 102, 46,
      61, 193, 114, 247, 174, 170, 25, 91, 153, 16, 237, 192, 205, 21, 98, 30,
      128, 124, 99, 248, 226, 240, 127, 36, 86, 214, 139, 92, 191, 230, 255, 179,
      2, 35, 75, 55, 198, 29, 225, 41, 28, 224, 183, 11, 111, 216, 51, 161,
      152, 166, 204, 187, 168, 146, 196, 190, 67, 200, 33, 212, 20, 167, 109, 251
    )

    /**
     * Seven keys applied cyclically by character index in xorSegment, combined with each block's
     * base value.
     */
    private val SEGMENT_XOR_KEYS = intArrayOf(56, 56, 12, 125, 82, 47, 123)

    // Strings are kept encoded and decoded lazily on first use
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Cache indexed like encodedStrings; a slot stays null until decodeString fills it.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(8)

    /**
     * Client property on a decorator; true means the banner was closed there and addNotification
     * skips that window.
     */
    val KEY: Key<Boolean> = Key.create(
      decodeString(-1977715230 - -4238, -1977715230 - -(-32326).toChar().code, 43338197712579L.toInt()))

    /**
     * Splits each packed block into segments, decodes each one with xorSegment and stores them in
     * order. The first segment has the block's fixed length, and each later segment is preceded by
     * a character whose code gives its length.
     */
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(8)
      var count = 0
      // each block holds length-prefixed segments, the first segment length is fixed
      for ((packed, firstLength, base) in listOf(Triple("", 7, 41), Triple("", 30, 8))) {
        var segmentLength = firstLength
        var offset = 0
        while (true) {
          strings[count++] = xorSegment(packed.substring(offset, offset + segmentLength), base)
          offset += segmentLength
          // The loop ends once the offset reaches the block's end, so a block's last segment has
          // no length character after it.
          if (offset >= packed.length) break
          segmentLength = packed[offset].code
          offset++
        }
      }
      return strings
    }

    /**
     * Each character is XORed with base XOR the key at its index modulo 7, and the result is
     * interned.
     */
    private fun xorSegment(segment: String, base: Int): String {
      val chars = segment.toCharArray()
      for (index in chars.indices) {
        chars[index] = (chars[index].code xor (base xor SEGMENT_XOR_KEYS[index % 7])).toChar()
      }
      return String(chars).intern()
    }

    /**
     * The cache index is the low 16 bits of selector XOR key XOR a constant, and a cached result
     * is returned at once. Otherwise two running keys are used, one for even and one for odd
     * positions. They start from the low byte and the second byte of seed XOR key, each reduced by
     * the table entry for the first character.
     */
    private fun decodeString(selector: Int, seed: Int, key: Int): String {
      val index = (selector xor key xor 0xffffb8b5.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      val shift = SUBSTITUTION_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      // Wraps a negative difference back into 0..255; for example, a byte of 10 with a shift of 30
      // gives -20, which becomes 236.
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and XORed with the just-decoded character,
          // so each key depends on every earlier character of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }

  /**
   * Reads the current followers collection rather than the change event, so each listener below
   * checks the state after the change.
   */
  private fun hasFollowers(): Boolean = !UserManager.getInstance(project).followers.isEmpty()

  init {
    val connection: MessageBusConnection = project.messageBus.connect()
    // Fetched once and reused by both the shown listener and the followers handler.
    val projectSession = ClientSessionsManager.getProjectSession(project, ClientId.localId)!!
    connection.subscribe(ToolWindowManagerListener.TOPIC, object : ToolWindowManagerListener {
      override fun toolWindowShown(toolWindow: ToolWindow) {
        // Without followers, newly shown windows get no banner.
        if (!hasFollowers()) return
        val toolWindowMode = BackendToolWindowModeProvider.getBackendToolWindowMode(toolWindow.id, projectSession)
        if (toolWindowMode.isUnsupported) addNotification(toolWindow)
      }
    })

    // Tracks whether banners were pushed to all windows, so repeated follower changes act only on
    // the transitions between no followers and some followers.
    var isShown = false
    UserManager.getInstance(project).followers.advise(project.lifetime) {
      if (hasFollowers()) {
        if (!isShown) {
          isShown = true
          val manager = ToolWindowManager.getInstance(project)
          // Covers only the windows registered at this moment; windows shown later are handled by
          // toolWindowShown.
          manager.toolWindowIds.forEach {
            val window = manager.getToolWindow(it) ?: return@forEach
            val toolWindowMode = BackendToolWindowModeProvider.getBackendToolWindowMode(it, projectSession)
            if (toolWindowMode.isUnsupported) addNotification(window)
          }
        }
      }
      else {
        if (isShown) {
          isShown = false
          val manager = ToolWindowManager.getInstance(project)
          // Removal goes through removeNotification, which leaves non-banner headers and the KEY
          // flag untouched.
          manager.toolWindowIds.forEach {
            val window = manager.getToolWindow(it) ?: return@forEach
            removeNotification(window)
          }
        }
      }
    }

    // When the session is switched off, clears the dismissal flag on every window whose content
    // exists, so addNotification can show the banner there again.
    UserManager.getInstance(project).sessionEnabled.whenFalse(project.lifetime) {
      val manager = ToolWindowManager.getInstance(project)
      manager.toolWindowIds.forEach {
        val window = manager.getToolWindow(it) ?: return@forEach
        // Windows whose content manager was never created are skipped, as in addNotification.
        val existed = window.contentManagerIfCreated
        if (existed == null) {
          return@forEach
        }
        val internalDecorator = (window as? ToolWindowEx)?.decorator ?: return@forEach
        if (internalDecorator is InternalDecoratorImpl) {
          ClientProperty.remove(internalDecorator, KEY)
        }
      }
    }
  }

  /**
   * Adds the banner only when four conditions hold: the window's content exists, its decorator is
   * an InternalDecoratorImpl, the user has not closed the banner there, and the header slot is
   * empty. An existing header of another kind is therefore never replaced.
   */
  private fun addNotification(window: ToolWindow) {
    val existed = window.contentManagerIfCreated
    if (existed == null) {
      return
    }
    val internalDecorator = (window as? ToolWindowEx)?.decorator ?: return
    if (internalDecorator is InternalDecoratorImpl) {
      if (ClientProperty.get(internalDecorator, KEY) == true) {
        return
      }
      if (internalDecorator.headerComponent == null) {
        internalDecorator.headerComponent = MyNotification().apply {
          text = CodeWithMeBackendBundle.message(
            decodeString(1103216190 + 26539, 1103216190 + (-19388).toChar().code, 110096088407390L.toInt()))
          toolTipText = CodeWithMeBackendBundle.message(
            decodeString(1103216190 + 26538, -1103216190 - 31888, 110096088407390L.toInt()))
          // Closing records the dismissal in KEY and clears the header, but only if the header
          // still holds a banner of this type.
          setCloseAction {
            if (internalDecorator.headerComponent !is MyNotification) return@setCloseAction
            ClientProperty.put(internalDecorator, KEY, true)
            internalDecorator.headerComponent = null
          }
        }
      }
    }
  }

  /**
   * Clears the header only when it holds a MyNotification, leaving other header components in
   * place.
   */
  private fun removeNotification(window: ToolWindow) {
    val existed = window.contentManagerIfCreated
    if (existed == null) {
      return
    }
    val internalDecorator = (window as? ToolWindowEx)?.decorator ?: return
    if (internalDecorator is InternalDecoratorImpl && internalDecorator.headerComponent is MyNotification) {
      internalDecorator.headerComponent = null
    }
  }

  /**
   * Distinct type for the banner so header checks can tell it apart from other components; it uses
   * the validator warning background colour.
   */
  private class MyNotification : EditorNotificationPanel(JBUI.CurrentTheme.Validator.warningBackgroundColor())
}
