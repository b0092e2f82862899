/*
 * Abstract base for handlers tied to one ClientSession; subclasses must provide a ConnectionHost.
 */
package com.jetbrains.rdserver.session

import com.intellij.openapi.client.ClientSession

abstract class ClientSessionHandler(val session: ClientSession) {
  protected abstract val connectionManager: ConnectionHost

  companion object
}
