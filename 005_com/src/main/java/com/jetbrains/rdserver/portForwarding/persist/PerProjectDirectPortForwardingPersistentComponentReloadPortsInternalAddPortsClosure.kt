/*
 * A suspending function that saves each ForwardedPortInfo it receives as a direct port through
 * PortForwardingPersistentManager.
 */
package com.jetbrains.rdserver.portForwarding.persist

internal class PerProjectDirectPortForwardingPersistentComponentReloadPortsInternalAddPortsClosure :
    suspend (ForwardedPortInfo) -> Unit {
    override suspend fun invoke(info: ForwardedPortInfo) {
        PortForwardingPersistentManager.getInstance().saveDirectPort(info)
    }
}
