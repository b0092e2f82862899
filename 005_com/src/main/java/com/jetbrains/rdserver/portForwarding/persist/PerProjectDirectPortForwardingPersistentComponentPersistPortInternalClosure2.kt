/*
 * Holds one ForwardedPortInfo and, when invoked as a suspending function, saves it as a direct
 * port through PortForwardingPersistentManager.
 */
package com.jetbrains.rdserver.portForwarding.persist

import kotlinx.coroutines.CoroutineScope

internal class PerProjectDirectPortForwardingPersistentComponentPersistPortInternalClosure2(
    private val portInfo: ForwardedPortInfo
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; only the captured portInfo is passed on.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        PortForwardingPersistentManager.getInstance().saveDirectPort(portInfo)
    }
}
