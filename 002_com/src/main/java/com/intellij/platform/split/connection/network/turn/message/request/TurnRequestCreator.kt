package com.intellij.platform.split.connection.network.turn.message.request

import org.ice4j.message.Message
import org.ice4j.stack.TransactionID

/** Builds requests: each gets a fresh transaction id, which [build] is given for attributes that depend on it. */
object TurnRequestCreator {
  @JvmStatic
  fun create(name: String, onSuccessResponse: (suspend (Message) -> Message)? = null, build: (ByteArray) -> Message): TurnRequest {
    val transactionId = TransactionID.createNewTransactionID().bytes
    val message = build(transactionId)
    message.transactionID = transactionId
    return if (onSuccessResponse == null) TurnRequest(name, message) else TurnRequest(name, message, onSuccessResponse)
  }
}
