package com.intellij.platform.split.connection.polling

import com.intellij.codeWithMe.ClientId

/** The wire of one client. */
class WireEntry(val clientId: ClientId, private val channel: WireChannel = WireChannel()) {
  fun channel(): WireChannel = channel
}
