/*
 * JSON template for overlay files, plus a helper that maps paths into WSL.
 */
@file:JvmName("GoScratchOverlayServiceKt")

package com.selradex.execution.scratch

import com.intellij.execution.wsl.WSLDistribution

internal const val GO_OVERLAY_FILE_TEMPLATE = """{
  "Replace": {
    "go.mod": "%s",
    "go.sum": "%s"
  }
}"""

/**
 * Returns the string unchanged when there is no distribution or getWslPath yields null.
 */
fun String.patchForWSL(wsl: WSLDistribution?): String = wsl?.getWslPath(this) ?: this
