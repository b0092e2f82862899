// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

/** Shows the popup at a line of an editor's gutter. */
data class BePopupPositionEditorGutterContext(val line: Int, val editor: TextControlId, val position: BePosition? = null) : BePopupPositionContext()
