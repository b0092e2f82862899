// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

/** Shows the popup at an editor's caret. */
data class BePopupPositionEditorContext(val editor: TextControlId, val position: BePosition? = null) : BePopupPositionContext()
