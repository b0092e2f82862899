// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

/** A place of an editor's text. */
data class BeEditorAnchor(val line: Int, val column: Int, val leansForward: Boolean)
