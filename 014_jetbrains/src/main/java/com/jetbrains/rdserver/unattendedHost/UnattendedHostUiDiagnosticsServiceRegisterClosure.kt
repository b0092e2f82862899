/*
 * Mirrors IDE UI freeze events into the diagnostics service's flag that marks the backend as
 * unresponsive.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.diagnostic.IdePerformanceListener
import java.nio.file.Path

class UnattendedHostUiDiagnosticsServiceRegisterClosure internal constructor() : IdePerformanceListener {
  /**
   * Clears the flag whatever the freeze duration and even when no report directory was written.
   */
  override fun uiFreezeFinished(durationMs: Long, reportDir: Path?) {
    UnattendedHostUiDiagnosticsService.setBackendUnresponsive(false)
  }

  override fun uiFreezeStarted(reportDir: Path) {
    UnattendedHostUiDiagnosticsService.setBackendUnresponsive(true)
  }
}
