/*
 * A suspend function object that, run in a coroutine scope, saves its captured reverse-forwarded
 * port through the persistent manager.
 */
package com.jetbrains.rdserver.portForwarding.persist

import kotlinx.coroutines.CoroutineScope

internal class PerProjectReversePortForwardingPersistentComponentPersistPortInternalClosure2(
  private val portInfo: ReverseForwardedPortInfo
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // The manager is fetched on each call rather than held by the closure.
    val persistentManager = PortForwardingPersistentManager.getInstance()
    persistentManager.saveReversePort(portInfo)
  }
}
