/*
 * Suspend function object that looks up its connection's target and presents it with the endpoint,
 * passing a callback that calls the owner's handleAction with that same id.
 */
package com.intellij.cwm.connection

import kotlinx.coroutines.CoroutineScope

internal class ClientConnectLambda(
    private val owner: ConnectionController,
    private val connectionId: Int,
    private val endpoint: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val target = owner.getTarget(connectionId)
        owner.present(target, endpoint) { owner.handleAction(connectionId) }
    }
}
