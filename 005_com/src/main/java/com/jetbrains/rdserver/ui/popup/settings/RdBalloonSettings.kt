/*
 * Collects a balloon's display options and turns them into the model the guest receives.
 */
package com.jetbrains.rdserver.ui.popup.settings

import com.jetbrains.rd.ide.model.BeBalloonSettings
import javax.swing.JComponent

/** How a balloon with [content] is shown to a guest. */
class RdBalloonSettings(
  val content: JComponent,
  private val hideOnClickOutside: Boolean = true,
  private val hideOnKeyOutside: Boolean = true,
  private val fadeoutTime: Long = 0,
) {
  private var title: String? = null

  fun setTitle(title: String?) {
    this.title = title
  }

  /**
   * Only the title and the three options go into the model; the title stays null unless setTitle
   * was called.
   */
  fun toBeModel(): BeBalloonSettings = BeBalloonSettings(title, hideOnClickOutside, hideOnKeyOutside, fadeoutTime)
}
