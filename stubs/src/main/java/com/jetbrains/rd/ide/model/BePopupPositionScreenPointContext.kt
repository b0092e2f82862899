// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

/** Shows the popup at a point of the screen. */
data class BePopupPositionScreenPointContext(val x: Int, val y: Int) : BePopupPositionContext()
