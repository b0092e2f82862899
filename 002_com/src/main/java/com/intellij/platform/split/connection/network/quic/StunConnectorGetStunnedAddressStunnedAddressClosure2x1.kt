package com.intellij.platform.split.connection.network.quic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.future.await
import java.net.InetSocketAddress
import java.util.concurrent.CompletableFuture

/** Waits for the address of the first STUN server that answered. */
internal class StunConnectorGetStunnedAddressStunnedAddressClosure2x1(
  private val firstRespondedServerFuture: CompletableFuture<InetSocketAddress?>,
) : suspend (CoroutineScope) -> InetSocketAddress? {
  override suspend fun invoke(scope: CoroutineScope): InetSocketAddress? = firstRespondedServerFuture.await()
}
