// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

/** A mouse event of the frontend: its type, button and click count. */
class LxMouseEvent(val type: LxMouseEventType, x: Int, y: Int, val button: Int, val clickCount: Int, modifiers: Int, time: Long) :
  LxMouseEventBase(x, y, modifiers, time)
