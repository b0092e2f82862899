package com.intellij.cwm.plugin.common

import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.components.service

/** Tells whether collaboration can be used: not while the lobby server configuration disables it. */
class CodeWithMeAvailabilityService {
  fun isCollaborationAvailable(): Boolean =
    service<CodeWithMeSystemSettings>().currentConfig.value !is LobbyServerConfiguration.Disabled

  companion object {
    @JvmStatic
    fun isAvailable(): Boolean = service<CodeWithMeAvailabilityService>().isCollaborationAvailable()
  }
}
