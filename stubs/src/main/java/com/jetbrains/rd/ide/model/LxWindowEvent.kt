// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

/** A window event of the frontend: its AWT id and the other window of a focus change. */
class LxWindowEvent(val id: Int, val opposite: LxWindowRef?) : LxEvent()
