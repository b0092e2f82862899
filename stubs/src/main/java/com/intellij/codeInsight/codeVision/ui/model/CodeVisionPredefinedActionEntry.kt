// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.codeVision.ui.model

import com.intellij.openapi.editor.Editor

/** A code vision hint that runs its own action when clicked. */
interface CodeVisionPredefinedActionEntry {
  fun onClick(editor: Editor)
}
