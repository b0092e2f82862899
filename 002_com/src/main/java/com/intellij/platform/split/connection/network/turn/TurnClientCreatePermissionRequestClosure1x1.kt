/*
 * Suspend callback run with a create permission response; it has the TurnClient update permissions
 * for the peer address captured at construction.
 */
package com.intellij.platform.split.connection.network.turn

import org.ice4j.TransportAddress
import org.ice4j.message.Message

internal class TurnClientCreatePermissionRequestClosure1x1(
  private val turnClient: TurnClient,
  private val transportPeerAddress: TransportAddress,
) : suspend (Message) -> Message {
  override suspend fun invoke(message: Message): Message {
    turnClient.updatePeerPermissions(transportPeerAddress)
    // The response is passed through untouched.
    return message
  }
}
