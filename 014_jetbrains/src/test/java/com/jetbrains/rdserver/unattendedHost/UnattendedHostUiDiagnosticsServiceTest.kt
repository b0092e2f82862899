/*
 * Checks that starting the host subscribes the diagnostics service to UI freeze events, by
 * publishing a freeze start and end on the application message bus and reading the flag after
 * each.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.diagnostic.IdePerformanceListener
import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rdserver.ports.RemoteDefaults
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.nio.file.Path

class UnattendedHostUiDiagnosticsServiceTest {
  @Test
  fun `once the host has started, a UI freeze marks the backend unresponsive until it ends`() {
    // start registers the freeze listener; register returns early on later calls, so a second
    // start does not subscribe again.
    UnattendedStarterUtil.start(RemoteDefaults.DEFAULT_PORT, emptyList())
    val publisher = ApplicationManager.getApplication().messageBus.syncPublisher(IdePerformanceListener.TOPIC)

    publisher.uiFreezeStarted(Path.of("freeze-report"))
    assertTrue(UnattendedHostUiDiagnosticsService.isBackendUnresponsive)

    publisher.uiFreezeFinished(1500, null)
    assertFalse(UnattendedHostUiDiagnosticsService.isBackendUnresponsive)
  }
}
