// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

/** A mouse cursor by its AWT type. */
data class LxCursor(val type: Int)
