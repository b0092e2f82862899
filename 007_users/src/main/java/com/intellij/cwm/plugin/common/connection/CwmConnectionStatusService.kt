package com.intellij.cwm.plugin.common.connection

import com.intellij.openapi.components.service
import com.jetbrains.rd.util.reactive.Property

/** The state of the collaboration connection that the rest of the client waits on. */
class CwmConnectionStatusService {
  /** Whether the client closes when its connection ends; none until the session tells. */
  val terminateClient: Property<Boolean?> = Property(null)

  companion object {
    @JvmStatic
    fun getInstance(): CwmConnectionStatusService = service()
  }
}
