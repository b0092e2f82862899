package com.jetbrains.rdserver.options

import com.intellij.openapi.util.Key

/** Shows the backend's settings to a guest. */
class BackendRemoteSettingsHost {
  companion object {
    /** Client property of the root pane of the window that hosts the settings shown to a guest. */
    @JvmField
    val SETTINGS_HOST_WINDOW_KEY: Key<Boolean> = Key.create("BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW")
  }
}
