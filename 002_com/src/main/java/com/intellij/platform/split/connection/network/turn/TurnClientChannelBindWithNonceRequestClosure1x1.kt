/*
 * Suspend callback run with a channel bind response to a nonce-carrying request: it fetches the
 * TurnClient's channel record for the stored number and peer, marks it active and restarts its
 * lifetime.
 */
package com.intellij.platform.split.connection.network.turn

import com.intellij.platform.split.connection.network.turn.data.ChannelState
import org.ice4j.TransportAddress
import org.ice4j.message.Message

internal class TurnClientChannelBindWithNonceRequestClosure1x1(
  private val turnClient: TurnClient,
  private val channelNumber: Char,
  private val peerAddress: TransportAddress,
) : suspend (Message) -> Message {
  override suspend fun invoke(message: Message): Message {
    val channelInfo = turnClient.getOrPutChannelInfo(channelNumber, peerAddress)
    channelInfo.state.set(ChannelState.ACTIVE)
    channelInfo.updateChannelLifetimeFromNow()
    // The response itself is returned unchanged to the caller.
    return message
  }
}
