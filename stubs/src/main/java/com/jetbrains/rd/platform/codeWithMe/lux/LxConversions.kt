// Stand-in for the host platform: only what this project calls.
@file:JvmName("LxConversionsKt")
package com.jetbrains.rd.platform.codeWithMe.lux

import com.jetbrains.rd.ide.model.LxCursor
import com.jetbrains.rd.ide.model.LxPoint
import com.jetbrains.rd.ide.model.LxSize
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Point
import kotlin.math.roundToInt

fun Point.toLx(): LxPoint = LxPoint(x.toDouble(), y.toDouble())

fun Dimension.toLx(): LxSize = LxSize(width, height)

fun Cursor.toLx(): LxCursor = LxCursor(type)

/** The point in whole pixels. */
fun LxPoint.fromLxInt(): Point = Point(x.roundToInt(), y.roundToInt())
