package com.intellij.platform.split.connection.core.registry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.net.URI

/** What the split connection of this process is: the server it talks to, whether it is active, and its scope. */
class SplitConnectionRegistry {
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

  @Volatile
  var serverUri: URI? = null
    private set

  @Volatile
  var isActive: Boolean = false
    private set

  fun setServerUri(uri: URI) {
    serverUri = uri
  }

  fun setActive(active: Boolean) {
    isActive = active
  }

  fun getScope(): CoroutineScope = scope

  companion object {
    private val instance = SplitConnectionRegistry()

    @JvmStatic
    fun getInstance(): SplitConnectionRegistry = instance
  }
}
