/*
 * Checks that the log provider's fingerprint closure gets its data from the host. The test opens a
 * project in a temporary folder and makes it the current guest session. It answers the diagnostics
 * model's getFingerprints call with one fingerprint, then runs the closure and expects that
 * fingerprint back.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.project.ProjectManager
import com.jetbrains.codeWithMe.model.FingerprintsData
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rdclient.client.FrontendSessions
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.thinclient.navbar.GuestSession
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class ThinClientLogProviderFingerprintsTest {
  @Test
  fun `the log provider asks the host for its session fingerprints`(@TempDir dir: Path) {
    val project = ProjectManager.getInstance().loadAndOpenProject(dir.toString())!!
    try {
      FrontendSessions.current = GuestSession(project)
      // Answers the call locally with a single fingerprint.
      project.frontendProjectSession.protocolModel.codeWithMeDiagnosticsModel.getFingerprints.set {
        FingerprintsData(listOf(Fingerprint("key@host:5990")))
      }
      // runBlocking waits for the suspending closure. A null result fails the test through the !!
      // below.
      val data = runBlocking { ThinClientLogProviderGetAdditionalLogFilesFingerprintsDataClosure1x1(project).invoke(this) }
      assertEquals(listOf("key@host:5990"), data!!.fingerprints.map { it.fingerprint })
    }
    finally {
      FrontendSessions.current = null
      ProjectManager.getInstance().closeAndDispose(project)
    }
  }
}
