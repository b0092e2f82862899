// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.dsl.builder

/** The gap below a row. */
enum class BottomGap { NONE, SMALL, MEDIUM }
