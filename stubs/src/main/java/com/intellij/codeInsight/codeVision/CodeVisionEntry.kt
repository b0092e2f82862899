// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.codeVision

import javax.swing.Icon

/** One code vision hint: the provider it comes from, its icon, its text and its tooltip. */
abstract class CodeVisionEntry(
  val providerId: String,
  val icon: Icon?,
  val longPresentation: String,
  val tooltip: String,
)
