/*
 * Turns Lx model events into AWT events for a target window and dispatches them through the IDE
 * event queue, first adjusting focus, mouse or selection state. convertAndDispatchLxEvent is the
 * entry point: it calls convertLxEvent, which picks a fromLx overload by event type and, for
 * window events, resolves window references through the focus manager, LuxHostService adapters or
 * the controller session's popups. Log and exception texts come from decryptString, which reads
 * the table that unpackStrings builds once when the object initializes and caches each decoded
 * entry.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")
package com.jetbrains.rdserver.lux.util

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.openapi.wm.impl.FocusManagerImpl
import com.intellij.platform.impl.toolkit.IdeMouseInfoPeer
import com.intellij.platform.impl.toolkit.IdeToolkit
import com.intellij.util.application
import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.ide.model.LxIdeFrameRef
import com.jetbrains.rd.ide.model.LxInputMethodEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxLuxWindowRef
import com.jetbrains.rd.ide.model.LxMouseEventBase
import com.jetbrains.rd.ide.model.LxNonLuxWindowRef
import com.jetbrains.rd.ide.model.LxPopupWindowRef
import com.jetbrains.rd.ide.model.LxWindowEvent
import com.jetbrains.rd.platform.codeWithMe.lux.util.fromLx
import com.jetbrains.rdserver.lux.awt.peer.LuxWindowPeer
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.ui.popup.BackendBeAbstractPopup
import com.jetbrains.rdserver.unattendedHost.getControllerSessionOrNull
import java.awt.AWTEvent
import java.awt.Window
import java.awt.event.MouseEvent
import java.awt.event.WindowEvent
import java.awt.peer.ComponentPeer
import javax.swing.text.JTextComponent
import sun.awt.AWTAccessor

object UnattendedHostEventHelper {
    // Per-position masks applied to the packed string blocks
    private val positionKeys = intArrayOf(34, 46, 106, 75, 53, 4, 56)

    // Maps the first character of an encrypted entry to its key offset
    private val seedTable = intArrayOf(
        84, 42, 230, 195, 104, 238, 47, 235, 108, 223,
        112, 145, 159, 177, 20, 17, 205, 209, 175, 163,
        62, 13, 37, 135, 61, 70, 46, 220, 110, 64,
        43, 211, 79, 164, 232, 189, 45, 154, 176, 167,
        16, 213, 101, 92, 6, 35, 117, 236, 89, 23,
        227, 168, 67, 179, 63, 54, 207, 185, 169, 201,
        52, 77, 170, 144, 114, 254, 100, 24, 199, 120,
        34, 138, 103, 139, 72, 155, 212, 32, 78, 229,
        8, 183, 192, 242, 133, 222, 66, 99, 119, 57,
        86, 193, 200, 40, 249, 1, 102, 143, 105, 122,
        233, 91, 221, 95, 206, 152, 243, 153, 134, 225,
        210, 156, 204, 178, 147, 218, 28, 231, 131, 136,
        121, 196, 123, 7, 248, 87, 30, 255, 21, 161,
        160, 69, 216, 76, 244, 81, 5, 4, 125, 80,
        219, 142, 174, 53, 106, 60, 171, 12, 9, 73,
        25, 162, 253, 203, 68, 151, 188, 252, 251, 172,
        11, 58, 116, 130, 19, 41, 26, 107, 118, 0,
        14, 246, 181, 75, 38, 111, 3, 29, 247, 113,
        173, 214, 226, 31, 97, 22, 190, 141, 140, 129,
        126, 217, 82, 18, 137, 245, 90, 39, 74, 71,
        184, 157, 27, 85, 150, 10, 83, 215, 36, 15,
        49, 44, 128, 198, 194, 59, 208, 149, 56, 182,
        48, 158, 187, 237, 224, 228, 96, 166, 241, 88,
        94, 2, 234, 127, 180, 115, 146, 240, 239, 197,
        33, 191, 109, 132, 50, 98, 93, 148, 55, 51,
        202, 124, 186, 165, 250, 65,
    )

    /**
     * Object properties initialize in declaration order, so positionKeys must stay above this
     * line: unpackStrings reads it while this property is being set.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Cache parallel to encryptedStrings; an index computed in decryptString outside 0..13 throws
     * ArrayIndexOutOfBoundsException.
     */
    private val decryptedStrings = arrayOfNulls<String>(14)

    private val logger: Logger = Logger.getInstance(javaClass)

    /**
     * Looked up on every access rather than stored, so each use gets the service's current
     * instance.
     */
    private val hostService: LuxHostService
        get() = LuxHostService.Companion.getInstance()

    /**
     * Returns null without dispatching when conversion yields null; otherwise returns the same AWT
     * event that was dispatched.
     */
    fun convertAndDispatchLxEvent(
        session: ClientAppSession,
        lxEvent: LxEvent,
        target: Window,
        refEvent: MouseEvent? = null,
    ): AWTEvent? {
        // Only the low 32 bits survive key.toInt(), and that value is what decryptString XORs with
        // each id and seed.
        val key = 109343066498428L
        val event = convertLxEvent(session.clientId, lxEvent, target, refEvent)?: return null
        // The guard keeps the message strings from being decoded and built when trace logging is
        // off.
        if (logger.isTraceEnabled) {
            logger.trace(decryptString(1789105500 - 9361, -1789105500 - -31287, key.toInt()) + lxEvent +
                decryptString(1789105500 - 9360, -1789105500 - -9607, key.toInt()) + event)
        }

        if (event is WindowEvent) {
            @Suppress("UnstableApiUsage")
            if (FocusManagerImpl.FOCUS_REQUESTS_LOG.isDebugEnabled) {
                FocusManagerImpl.FOCUS_REQUESTS_LOG.debug(decryptString(1789105500 - 9358, 1789105500 - 22758, key.toInt()) + event, null)
            }
            // Only while this registry flag is false does the helper record focus changes in the
            // toolkit's keyboard focus peer itself.
            if (!Registry.`is`(decryptString(1789105500 - 9357, 1789105500 - 24278, key.toInt()))) {
                when (event.id) {
                    // A gained-focus event makes its window the peer's current focused window, and
                    // a lost-focus event clears it to null.
                    WindowEvent.WINDOW_GAINED_FOCUS -> IdeToolkit.instance.getKeyboardFocusManagerPeer().setCurrentFocusedWindow(event.window)
                    WindowEvent.WINDOW_LOST_FOCUS -> IdeToolkit.instance.getKeyboardFocusManagerPeer().setCurrentFocusedWindow(null)
                }
            }
        } else if (event is java.awt.event.MouseEvent) {
            // Mouse info is updated before dispatch, so listeners that query the pointer see this
            // event's position.
            IdeMouseInfoPeer.processMouseEvent(event, target)
            // On exit the target's peer is cast to LuxWindowPeer, so any target that reaches this
            // branch must have a Lux peer or a ClassCastException follows.
            if (event.id == java.awt.event.MouseEvent.MOUSE_EXITED) {
                (AWTAccessor.getComponentAccessor().getPeer<ComponentPeer>(target) as LuxWindowPeer).updateCursorImmediately()
            }
        } else if (lxEvent is LxInputMethodEvent) {
            // The selection is made before the dispatch below, so the input method event is
            // handled with the previous character already selected.
            if (lxEvent.selectPreviousCharacter) {
                selectPreviousCharacter((event.source))
            }
        }

        IdeEventQueue.getInstance().dispatchEvent(event)

        return event
    }

    /**
     * Works on either editor type; any other source, including null, is ignored.
     */
    private fun selectPreviousCharacter(editorComponent: Any?) {
        if (editorComponent is EditorComponentImpl) {
            val editor: EditorImpl = editorComponent.editor
            val offset = editor.caretModel.offset
            // At offset 0 there is nothing before the caret, so nothing is selected; with the
            // caret at 5, the range 4..5 is selected.
            if (offset > 0) {
                editor.selectionModel.setSelection(offset - 1, offset)
            }
        } else if (editorComponent is JTextComponent) {
            val caret = editorComponent.caret.dot
            if (caret > 0) {
                editorComponent.select(caret - 1, caret)
            }
        }
    }

    /**
     * Throws IllegalStateException for an event type with no branch, and also for a window
     * reference of an unknown kind.
     */
    private fun convertLxEvent(clientId: ClientId, e: LxEvent, target: Window, refEvent: MouseEvent?): AWTEvent? =
        when (e) {
            is LxKeyEvent ->
                fromLx(e, clientId, target) as AWTEvent

            is LxMouseEventBase ->
                fromLx(e, clientId, target, false, refEvent)

            is LxInputMethodEvent ->
                fromLx(e, clientId, target)

            is LxWindowEvent ->
                fromLx(e, clientId, target) { ref ->
                    val key = 75864699608506L
                    when {
                        // With no reference, the resolver returns null.
                        ref == null -> null
                        // IDE frames and non-Lux windows both resolve to the last focused IDE
                        // window, not to a window matched by id.
                        ref is LxIdeFrameRef || ref is LxNonLuxWindowRef -> {
                            IdeFocusManager.getGlobalInstance().lastFocusedIdeWindow
                        }
                        ref is LxLuxWindowRef -> {
                            // Yields null when no adapter is registered for the id.
                            hostService.getAdapter(ref.id)?.window
                        }
                        ref is LxPopupWindowRef -> {
                            // Without a controller session the popup cannot be found, so the
                            // warning below is logged and null is returned.
                            val session = application.getControllerSessionOrNull()
                            val window: Window? =
                                session?.let { BackendBeAbstractPopup.getPopupWindow(ref.id, it) }

                            if (window != null) {
                                window
                            } else {
                                logger.warn(decryptString(-1602723960 - -26748, 1602723960 - 31754, key.toInt()) + ref.id +
                                    decryptString(-1602723960 - -26749, 1602723960 - (-24797).toChar().code, key.toInt()))
                                window
                            }
                        }
                        else ->
                            throw IllegalStateException(decryptString(-1602723960 - -26746, -1602723960 - -19525, key.toInt()) + ref)
                    }
                } as AWTEvent

            else ->
                throw IllegalStateException(decryptString(-1100332650 - 1662, 1100332650 + 6693, 53007386046117L.toInt()) + e)
        }

    // Builds the encrypted string table from the packed blocks
    private fun unpackStrings(): Array<String?> {
        val strings = arrayOfNulls<String>(14)
        val count = unpackBlock("", 7, 108, strings, 0)
        unpackBlock("", 20, 94, strings, count)
        return strings
    }

    // Each entry after the first is preceded by a character holding its length
    private fun unpackBlock(packed: String, firstLength: Int, blockKey: Int, into: Array<String?>, start: Int): Int {
        // count is the next free slot in into; it is returned so the second block continues where
        // the first stopped.
        var count = start
        var length = firstLength
        // Starting at -1 lets the increment below land on 0 for the first entry, and on later
        // passes step over the length character.
        var index = -1
        while (true) {
            index++
            val chars = packed.substring(index, index + length).toCharArray()
            for (j in chars.indices) {
                // Each character is XORed with blockKey combined with a mask chosen by its
                // position in the entry, cycling through the seven masks.
                chars[j] = (chars[j].code xor (blockKey xor positionKeys[j % 7])).toChar()
            }
            into[count++] = String(chars).intern()
            index += length
            // Stops once the cursor passes the end; otherwise the character at the cursor gives
            // the next entry's length.
            if (index >= packed.length) {
                return count
            }
            length = packed[index].code
        }
    }

    // Decrypts and caches one entry of the string table
    private fun decryptString(id: Int, seed: Int, key: Int): String {
        // The id is XORed with the key and a fixed mask, and the result is kept to 16 bits to pick
        // the table slot.
        val index = (id xor key xor 0x55b4) and 0xffff
        // Once an entry is decoded, later calls return the cached string and skip the work below.
        decryptedStrings[index]?.let { return it }
        val chars = encryptedStrings[index]!!.toCharArray()
        // The entry's first character picks an offset from seedTable, and both starting keys are
        // reduced by that offset.
        val offset = seedTable[chars[0].code and 0xff]
        val mixed = seed xor key
        // The low byte of seed xor key starts the key for even positions; a negative difference
        // wraps into 0..255, for example 10 - 30 + 256 = 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
            evenKey += 256
        }
        // The second byte starts the key for odd positions, with the same wrap.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
            oddKey += 256
        }
        for (i in chars.indices) {
            if (i % 2 == 0) {
                chars[i] = (chars[i].code xor evenKey).toChar()
                // The key rotates right by 3 within 8 bits and is XORed with the character just
                // decoded, so each even character depends on every earlier even character; odd
                // characters follow the same rule with their own key.
                evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
            } else {
                chars[i] = (chars[i].code xor oddKey).toChar()
                oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
            }
        }
        val decrypted = String(chars).intern()
        // Cached by table index, so every id that maps to the same slot returns this string.
        decryptedStrings[index] = decrypted
        return decrypted
    }
}
