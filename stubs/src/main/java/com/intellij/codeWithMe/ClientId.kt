// Stand-in for the host platform: only what this project calls.
package com.intellij.codeWithMe

/** Names a client of the IDE: the local user or a guest of a collaboration session. */
data class ClientId(val value: String) {
  override fun toString(): String = value

  companion object {
    /** The id of the local user. */
    @JvmStatic
    val localId: ClientId = ClientId("Host")

    /** The client the current code runs for: here always the local user. */
    @JvmStatic
    val current: ClientId
      get() = localId

    /** The client the current code runs for, when there is one: here always the local user. */
    @JvmStatic
    val currentOrNull: ClientId?
      get() = localId

    @JvmStatic
    fun isLocal(clientId: ClientId?): Boolean = clientId == null || clientId == localId

    /** The coroutine context that carries the current client. */
    @JvmStatic
    fun coroutineContext(): kotlin.coroutines.CoroutineContext = current.asContextElement()
  }
}
