package com.intellij.platform.split.connection.core.coroutines

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/** The scope that connection work runs in, for as long as the application lives. */
@Service(Service.Level.APP)
class ConnectionCoroutines(val scope: CoroutineScope) {
  companion object {
    /** Connection work blocks on sockets: it runs on the I/O threads. */
    @JvmStatic
    val dispatcher: CoroutineDispatcher get() = Dispatchers.IO

    @JvmStatic
    fun getInstance(): ConnectionCoroutines = service()
  }
}
