/*
 * Suspends until a pending response future completes and returns the message it holds.
 */
package com.intellij.platform.split.connection.network.turn

import java.util.concurrent.CompletableFuture

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.future.await

import org.ice4j.message.Message

internal class TurnClientSendRequestResponseClosure(
    private val responseFuture: CompletableFuture<Message>
) : suspend (CoroutineScope) -> Message {
    override suspend fun invoke(scope: CoroutineScope): Message {
        // await suspends without blocking a thread and rethrows the future's exception if it
        // completes exceptionally.
        return responseFuture.await()
    }
}
