// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

/** The screen the frontend shows a window on: its bounds and scale. */
data class LxGraphicsConfig(val x: Int, val y: Int, val width: Int, val height: Int, val scale: Double)
