// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

/** Shows the popup at a place of an editor's text. */
data class BePopupPositionEditorAnchorContext(val anchor: BeEditorAnchor, val editor: TextControlId, val position: BePosition? = null) : BePopupPositionContext()
