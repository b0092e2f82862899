// Stand-in for the host platform: only what this project calls.
@file:JvmName("LxEventsKt")
package com.jetbrains.rd.platform.codeWithMe.lux.util

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.ide.model.LxInputMethodEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxMouseEvent
import com.jetbrains.rd.ide.model.LxMouseEventBase
import com.jetbrains.rd.ide.model.LxMouseEventType
import com.jetbrains.rd.ide.model.LxWindowEvent
import com.jetbrains.rd.ide.model.LxWindowRef
import java.awt.Component
import java.awt.Window
import java.awt.event.InputMethodEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import java.awt.event.WindowEvent
import java.awt.font.TextHitInfo
import java.text.AttributedString

/** The frontend's key event as an AWT event of [target], for [clientId]. */
fun fromLx(e: LxKeyEvent, clientId: ClientId, target: Component): KeyEvent =
  KeyEvent(target, e.id, e.time, e.modifiers, e.keyCode, e.keyChar)

/**
 * The frontend's mouse event as an AWT event of [target]; a drag carries the button of [refEvent] (the press it
 * continues). Null for an event of no AWT kind.
 */
fun fromLx(e: LxMouseEventBase, clientId: ClientId, target: Component, popupTrigger: Boolean, refEvent: MouseEvent?): MouseEvent? {
  if (e !is LxMouseEvent) return null
  val id = when (e.type) {
    LxMouseEventType.Pressed -> MouseEvent.MOUSE_PRESSED
    LxMouseEventType.Released -> MouseEvent.MOUSE_RELEASED
    LxMouseEventType.Clicked -> MouseEvent.MOUSE_CLICKED
    LxMouseEventType.Moved -> MouseEvent.MOUSE_MOVED
    LxMouseEventType.Dragged -> MouseEvent.MOUSE_DRAGGED
    LxMouseEventType.Entered -> MouseEvent.MOUSE_ENTERED
    LxMouseEventType.Exited -> MouseEvent.MOUSE_EXITED
  }
  val button = if (e.type == LxMouseEventType.Dragged && refEvent != null) refEvent.button else e.button
  return MouseEvent(target, id, e.time, e.modifiers, e.x, e.y, e.clickCount, popupTrigger, button)
}

/** The text the frontend's input method committed, as an AWT event of [target]. */
fun fromLx(e: LxInputMethodEvent, clientId: ClientId, target: Component): InputMethodEvent =
  InputMethodEvent(target, InputMethodEvent.INPUT_METHOD_TEXT_CHANGED, e.time, AttributedString(e.text).iterator, e.text.length,
                   TextHitInfo.leading(e.text.length), null)

/** The frontend's window event as an AWT event of [target], the other window found by [resolveWindow]. */
fun fromLx(e: LxWindowEvent, clientId: ClientId, target: Window, resolveWindow: (LxWindowRef?) -> Window?): WindowEvent =
  WindowEvent(target, e.id, resolveWindow(e.opposite))
