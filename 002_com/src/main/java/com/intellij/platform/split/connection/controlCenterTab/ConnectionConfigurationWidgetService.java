package com.intellij.platform.split.connection.controlCenterTab;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;

/**
 * Whether the internal connection settings are offered (in internal mode only) and switched on; switching them
 * tells the {@link ConnectionConfigurationWidgetInternalListener#TOPIC} listeners.
 */
@Service(Service.Level.APP)
public final class ConnectionConfigurationWidgetService {
  private volatile boolean enabled;

  public boolean isAvailable() {
    return ApplicationManager.getApplication().isInternal();
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    if (this.enabled == enabled) return;
    this.enabled = enabled;
    ApplicationManager.getApplication().getMessageBus()
      .syncPublisher(ConnectionConfigurationWidgetInternalListener.TOPIC).onStateChanged(enabled);
  }
}
