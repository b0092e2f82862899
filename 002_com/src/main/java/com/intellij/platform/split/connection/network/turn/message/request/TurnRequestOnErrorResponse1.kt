package com.intellij.platform.split.connection.network.turn.message.request

import org.ice4j.message.Message

internal class TurnRequestOnErrorResponse1 {
  // Default error-response handler: hands the message back unchanged.
  suspend operator fun invoke( m: Message,
  ): Message {
    return m
  }
}
