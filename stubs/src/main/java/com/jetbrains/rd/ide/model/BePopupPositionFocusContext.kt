// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

/** Shows the popup at the focused component. */
class BePopupPositionFocusContext : BePopupPositionContext()
