package com.jetbrains.rdserver.unattendedHost

import com.intellij.diagnostic.IdePerformanceListener
import com.intellij.openapi.application.ApplicationManager
import java.util.concurrent.atomic.AtomicBoolean

/** Tells whether the host's UI thread is frozen, from the start to the end of each UI freeze. */
object UnattendedHostUiDiagnosticsService {
  private val registered = AtomicBoolean()

  @Volatile
  var isBackendUnresponsive: Boolean = false
    private set

  fun setBackendUnresponsive(value: Boolean) {
    isBackendUnresponsive = value
  }

  /** Listens to the UI freezes of the application, once. */
  fun register() {
    if (!registered.compareAndSet(false, true)) return
    ApplicationManager.getApplication().messageBus.connect()
      .subscribe(IdePerformanceListener.TOPIC, UnattendedHostUiDiagnosticsServiceRegisterClosure())
  }
}
