// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

/** How the other side shows a balloon. */
data class BeBalloonSettings(val title: String?, val hideOnClickOutside: Boolean, val hideOnKeyOutside: Boolean, val fadeoutTime: Long)
