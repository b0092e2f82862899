// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ui.bedsl.util

import com.intellij.util.ui.JBUI
import kotlin.math.roundToInt

/** Helpers of the remote UI model. */
class BeUtil {
  companion object {
    /** A size in this IDE's scaled pixels back in unscaled ones, as the client scales them itself. */
    fun Int.descale(): Int = (this * 1000f / JBUI.scale(1000)).roundToInt()
  }
}
