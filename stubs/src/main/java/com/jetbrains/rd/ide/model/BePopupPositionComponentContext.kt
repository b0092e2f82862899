// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

/** Shows the popup against a component. */
data class BePopupPositionComponentContext(val point: BePopupRelativePoint) : BePopupPositionContext()
