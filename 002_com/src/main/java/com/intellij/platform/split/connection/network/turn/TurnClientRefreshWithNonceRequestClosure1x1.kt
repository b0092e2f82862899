/*
 * Takes the lifetime carried by a refresh request, records it on the client, and passes the same
 * message through unchanged.
 */
package com.intellij.platform.split.connection.network.turn

import com.intellij.platform.split.connection.network.turn.attribute.TurnAttributeCollector
import org.ice4j.message.Message

internal class TurnClientRefreshWithNonceRequestClosure1x1(
    private val turnClient: TurnClient,
) : suspend (Message) -> Message {
    override suspend fun invoke(allocationRefreshRequest: Message): Message {
        // The client's allocation lifetime is updated first, so it is current by the time the
        // request is handed back.
        turnClient.updateAllocationLifetime(TurnAttributeCollector.getLifetime(allocationRefreshRequest))
        return allocationRefreshRequest
    }
}
