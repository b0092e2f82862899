/*
 * Declares a per-project service for checking a project's concurrent guest limit and disconnecting
 * a client session with a termination reason.
 */
package com.intellij.cwm.plugin.join

import com.intellij.cwm.plugin.common.connection.GuestTerminationReasonsData
import com.intellij.openapi.client.ClientSession
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

interface CwmSessionManager {
  fun isAtConcurrentGuestLimit(project: Project): Boolean

  fun disconnectClient(session: ClientSession, reason: GuestTerminationReasonsData)

  companion object {
    // Looks up the implementation registered as a project-level service, so each project resolves
    // its own instance.
    fun getInstance(project: Project): CwmSessionManager = project.service()
  }
}
