// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.codeVision.ui.model

import com.intellij.codeInsight.codeVision.CodeVisionEntry
import javax.swing.Icon

/** A code vision hint that shows a text. */
open class TextCodeVisionEntry(
  val text: String,
  providerId: String,
  icon: Icon? = null,
  longPresentation: String = text,
  tooltip: String = "",
) : CodeVisionEntry(providerId, icon, longPresentation, tooltip)
