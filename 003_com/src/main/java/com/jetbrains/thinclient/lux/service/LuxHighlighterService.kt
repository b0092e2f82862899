package com.jetbrains.thinclient.lux.service

/**
 * The flags the area painter reads: whether it is in highlighting mode (off unless set), and whether the instance
 * check holds (on).
 */
internal object LuxHighlighterService {
  @Volatile
  private var highlighting = false

  @Volatile
  private var checked = true

  fun instance(): Boolean = highlighting

  fun checkInstance(): Boolean = checked

  fun setInstance(value: Boolean) {
    highlighting = value
  }
}
