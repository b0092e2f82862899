/*
 * A suspending function that passes each ForwardedPortInfo it receives to
 * PortForwardingPersistentManager.removeDirectPort.
 */
package com.jetbrains.rdserver.portForwarding.persist

internal class PerProjectDirectPortForwardingPersistentComponentReloadPortsInternalRemovePortsClosure :
    suspend (ForwardedPortInfo) -> Unit {
    override suspend fun invoke(info: ForwardedPortInfo) {
        // The manager instance is fetched anew on every call rather than kept.
        PortForwardingPersistentManager.getInstance().removeDirectPort(info)
    }
}
