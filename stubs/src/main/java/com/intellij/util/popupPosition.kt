// Stand-in for the host platform: only what this project calls.
@file:JvmName("PopupPositionKt")

package com.intellij.util

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.ui.awt.RelativePoint
import java.awt.Point

/** Where a popup for the given context goes: under the context's component (nowhere without one). */
fun getBestPopupPosition(context: DataContext): RelativePoint =
  RelativePoint(PlatformCoreDataKeys.CONTEXT_COMPONENT.getData(context), Point(0, 0))
