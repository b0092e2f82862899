// Stand-in for the host platform: only what this project calls.
@file:JvmName("HeaderBackgroundKt")
package com.intellij.openapi.wm.impl.customFrameDecorations.header.toolbar

import com.intellij.openapi.actionSystem.ActionButtonComponent
import java.awt.Color
import javax.swing.JComponent
import javax.swing.UIManager

/** The background of a main-toolbar button in the given state: the look and feel's selection colour when pressed or hovered. */
fun getHeaderBackgroundColor(component: JComponent, state: Int): Color? =
  if (state == ActionButtonComponent.PUSHED || state == ActionButtonComponent.POPPED) UIManager.getColor("Button.select") else component.background
