// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ui.bedsl.util

import com.intellij.util.ui.JBUI
import kotlin.math.roundToInt

/** Helpers of the remote UI model. */
class BeUtil {
  companion object {
    /** The balloon position the other side knows by that name. */
    fun toBePosition(position: com.intellij.openapi.ui.popup.Balloon.Position?): com.jetbrains.rd.ide.model.BePosition? = when (position) {
      null -> null
      com.intellij.openapi.ui.popup.Balloon.Position.below -> com.jetbrains.rd.ide.model.BePosition.Below
      com.intellij.openapi.ui.popup.Balloon.Position.above -> com.jetbrains.rd.ide.model.BePosition.Above
      com.intellij.openapi.ui.popup.Balloon.Position.atLeft -> com.jetbrains.rd.ide.model.BePosition.AtLeft
      com.intellij.openapi.ui.popup.Balloon.Position.atRight -> com.jetbrains.rd.ide.model.BePosition.AtRight
    }

    /** A size in this IDE's scaled pixels back in unscaled ones, as the client scales them itself. */
    fun Int.descale(): Int = (this * 1000f / JBUI.scale(1000)).roundToInt()
  }
}
