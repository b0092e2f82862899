// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.dsl.builder

/** How a cell's component fills its place. */
sealed interface Align {
  companion object {
    @JvmField
    val FILL: Align = AlignBoth

    @JvmField
    val CENTER: Align = AlignCenter
  }
}

private object AlignBoth : Align
private object AlignCenter : Align

sealed class AlignX : Align {
  object LEFT : AlignX()
  object CENTER : AlignX()
  object RIGHT : AlignX()
  object FILL : AlignX()
}

sealed class AlignY : Align {
  object TOP : AlignY()
  object CENTER : AlignY()
  object BOTTOM : AlignY()
  object FILL : AlignY()
}
