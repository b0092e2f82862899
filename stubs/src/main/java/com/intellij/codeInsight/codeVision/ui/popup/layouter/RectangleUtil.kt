// Stand-in for the host platform: only what this project calls.
@file:JvmName("RectangleUtilKt")
package com.intellij.codeInsight.codeVision.ui.popup.layouter

import java.awt.Point
import java.awt.Rectangle

/** The middle point of the rectangle. */
val Rectangle.center: Point
  get() = Point(x + width / 2, y + height / 2)
