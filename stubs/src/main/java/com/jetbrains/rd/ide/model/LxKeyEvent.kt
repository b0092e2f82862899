// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

/** A key event of the frontend: its AWT id, key code and char, modifiers and time. */
class LxKeyEvent(val id: Int, val keyCode: Int, val keyChar: Char, val modifiers: Int, val time: Long) : LxEvent()
