// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.dsl.builder

/** The gap after a cell. */
enum class RightGap { SMALL, COLUMNS }
