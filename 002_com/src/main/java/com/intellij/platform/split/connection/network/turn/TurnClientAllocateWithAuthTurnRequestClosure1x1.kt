/*
 * Suspend callback that hands an authenticated allocate response to its TurnClient, then passes it
 * on.
 */
package com.intellij.platform.split.connection.network.turn

import org.ice4j.message.Message

internal class TurnClientAllocateWithAuthTurnRequestClosure1x1(
  private val turnClient: TurnClient,
) : suspend (Message) -> Message {
  override suspend fun invoke(message: Message): Message {
    turnClient.activateAllocationFromSuccessResponse(message)
    // Returns the same message, so callers still receive the response.
    return message
  }
}
