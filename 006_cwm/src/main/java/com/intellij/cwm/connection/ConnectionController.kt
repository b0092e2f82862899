package com.intellij.cwm.connection

import com.intellij.cwm.connection.ui.ConnectionBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/** Keeps the bindings of the guest's connections and presents each one's endpoint when it connects. */
class ConnectionController {
  private val targets = ConcurrentHashMap<Int, ConnectionBinding>()

  fun getTarget(connectionId: Int): ConnectionBinding = targets.getOrPut(connectionId) { ConnectionBinding(connectionId) }

  fun present(target: ConnectionBinding, endpoint: String, onAction: () -> Unit) = target.present(endpoint, onAction)

  /** The user acted on the connection: it is done with and its binding goes. */
  fun handleAction(connectionId: Int) {
    targets.remove(connectionId)
  }

  /** Presents [endpoint] for the connection [connectionId] in [scope]. */
  fun connect(scope: CoroutineScope, connectionId: Int, endpoint: String): Job =
    scope.launch { ClientConnectLambda(this@ConnectionController, connectionId, endpoint).invoke(this) }
}
