// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.codeVision

/** Where a code vision hint is drawn relative to the element it belongs to. */
enum class CodeVisionAnchorKind {
  Top, Right, NearScroll, Default
}
