/*
 * Runs as a coroutine body that formats the current client's wire byte counters into the model's
 * transport speed text.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.util.application
import kotlinx.coroutines.CoroutineScope

/** Shows the bytes sent and received over this client's wire. */
internal class ConnectionConfigInternalWidgetModelStartWireStatsUpdaterClosure1x1(
  private val model: ConnectionConfigInternalWidgetModel,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Returns without touching the text when this client has no wire, channel or status, so the
    // last text stays shown.
    val status = model.getWireStorage()[ClientSessionsUtil.getCurrentSession(application).clientId]?.channel()?.status() ?: return
    // For example, 1200 bytes sent and 800 received give "sent 1200 B, received 800 B".
    model.transportSpeedStateProperty.set("sent ${status.sentBytes.get()} B, received ${status.receivedBytes.get()} B")
  }
}
