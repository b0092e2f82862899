// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

/** Text committed by the frontend's input method; [selectPreviousCharacter] asks to replace the character before the caret. */
class LxInputMethodEvent(val text: String, val selectPreviousCharacter: Boolean, val time: Long) : LxEvent()
