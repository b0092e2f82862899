// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileEditor.impl

/** How to open a file: select it, focus it, reuse an open editor, open it as a preview. */
data class FileEditorOpenOptions(
  val selectAsCurrent: Boolean = true,
  val requestFocus: Boolean = false,
  val reuseOpen: Boolean = false,
  val usePreviewTab: Boolean = false,
)
