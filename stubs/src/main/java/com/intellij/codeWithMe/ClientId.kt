// Stand-in for the host platform: only what this project calls.
package com.intellij.codeWithMe

/** Names a client of the IDE: the local user or a guest of a collaboration session. */
data class ClientId(val value: String) {
  override fun toString(): String = value

  companion object {
    /** The id of the local user. */
    @JvmStatic
    val localId: ClientId = ClientId("Host")

    private val currentOnThread = ThreadLocal<ClientId?>()

    /** The client the current code runs for: the one [withClientId] set on this thread, else the local user. */
    @JvmStatic
    val current: ClientId
      get() = currentOnThread.get() ?: localId

    /** The client the current code runs for, when there is one: the one [withClientId] set on this thread, else the local user. */
    @JvmStatic
    val currentOrNull: ClientId?
      get() = current

    /** Runs [action] on this thread as code of [clientId] (the local user's for null). */
    @JvmStatic
    fun <T> withClientId(clientId: ClientId?, action: () -> T): T {
      val previous = currentOnThread.get()
      currentOnThread.set(clientId)
      try {
        return action()
      }
      finally {
        currentOnThread.set(previous)
      }
    }

    @JvmStatic
    fun isLocal(clientId: ClientId?): Boolean = clientId == null || clientId == localId

    /** The coroutine context that carries the current client. */
    @JvmStatic
    fun coroutineContext(): kotlin.coroutines.CoroutineContext = current.asContextElement()
  }
}
