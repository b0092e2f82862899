package com.intellij.platform.split.connection.network.turn.message.request

import org.ice4j.message.Message
import org.ice4j.stack.StunStack

/** A named STUN/TURN request and the handlers of its success and error answers. */
class TurnRequest(
  val name: String,
  val message: Message,
  val onSuccessResponse: suspend (Message) -> Message = TurnRequestOnSuccessResponse1()::invoke,
  val onErrorResponse: suspend (Message) -> Message = TurnRequestOnErrorResponse1()::invoke,
) {
  val transactionId: ByteArray get() = message.transactionID

  fun encode(stunStack: StunStack): ByteArray = message.encode(stunStack)

  override fun toString(): String = name
}
