// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

/** A mouse event of the frontend, at a point of the window. */
abstract class LxMouseEventBase(val x: Int, val y: Int, val modifiers: Int, val time: Long) : LxEvent()
