/*
 * A suspend function object that removes each reverse-forwarded port passed to it through the
 * persistent manager instance.
 */
package com.jetbrains.rdserver.portForwarding.persist

internal class PerProjectReversePortForwardingPersistentComponentReloadPortsInternalRemovePortsClosure :
  suspend (ReverseForwardedPortInfo) -> Unit {
  override suspend fun invoke(info: ReverseForwardedPortInfo) {
    val persistentManager = PortForwardingPersistentManager.getInstance()
    persistentManager.removeReversePort(info)
  }
}
