// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.codeVision

/** Where a code vision hint stands among the others. */
sealed class CodeVisionRelativeOrdering {
  /** Before the hint of the provider with the id. */
  class CodeVisionRelativeOrderingBefore(val id: String) : CodeVisionRelativeOrdering()

  /** After the hint of the provider with the id. */
  class CodeVisionRelativeOrderingAfter(val id: String) : CodeVisionRelativeOrdering()

  object CodeVisionRelativeOrderingFirst : CodeVisionRelativeOrdering()

  object CodeVisionRelativeOrderingLast : CodeVisionRelativeOrdering()
}
