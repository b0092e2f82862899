// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.dsl.builder

/** The gap above a row. */
enum class TopGap { NONE, SMALL, MEDIUM }
