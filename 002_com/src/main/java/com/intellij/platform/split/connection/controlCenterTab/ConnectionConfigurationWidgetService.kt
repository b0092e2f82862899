package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service

/**
 * Whether the internal connection settings are offered (in internal mode only) and switched on; switching them
 * tells the [ConnectionConfigurationWidgetInternalListener.TOPIC] listeners.
 */
@Service(Service.Level.APP)
class ConnectionConfigurationWidgetService {
  @Volatile
  var isEnabled: Boolean = false
    set(enabled) {
      if (field == enabled) return
      field = enabled
      ApplicationManager.getApplication().messageBus
        .syncPublisher(ConnectionConfigurationWidgetInternalListener.TOPIC).onStateChanged(enabled)
    }

  fun isAvailable(): Boolean = ApplicationManager.getApplication().isInternal
}
