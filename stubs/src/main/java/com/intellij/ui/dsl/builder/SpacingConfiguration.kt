// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.dsl.builder

/** The gaps between the rows and cells of a form, in pixels. */
interface SpacingConfiguration {
  /** The gap between two rows of components. */
  val verticalComponentGap: Int
}
