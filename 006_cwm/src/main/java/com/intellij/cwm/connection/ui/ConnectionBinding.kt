package com.intellij.cwm.connection.ui

/** Ties a guest connection to what the user is shown of it: the endpoint and what to do when the user acts on it. */
class ConnectionBinding(val connectionId: Int) {
  @Volatile
  var endpoint: String? = null
    private set

  private var onAction: (() -> Unit)? = null

  fun present(endpoint: String, onAction: () -> Unit) {
    this.endpoint = endpoint
    this.onAction = onAction
  }

  /** The user acted on the presented connection. */
  fun act() {
    onAction?.invoke()
  }
}
