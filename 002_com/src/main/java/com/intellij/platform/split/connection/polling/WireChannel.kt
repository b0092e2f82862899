package com.intellij.platform.split.connection.polling

/** The channel of one wire. */
class WireChannel(private val status: WireStatus = WireStatus()) {
  fun status(): WireStatus = status
}
