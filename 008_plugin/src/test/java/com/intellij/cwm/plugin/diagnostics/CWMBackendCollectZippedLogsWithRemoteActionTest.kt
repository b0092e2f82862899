/*
 * Checks the log collection of CWMBackendCollectZippedLogsWithRemoteAction. When the log folder
 * exists, the resulting zip holds every file of that folder, nested ones included. When the folder
 * is missing, the result is null. Each test points the idea.log.path system property at a
 * temporary folder, and the property is cleared afterwards.
 */
package com.intellij.cwm.plugin.diagnostics

import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.zip.ZipFile

class CWMBackendCollectZippedLogsWithRemoteActionTest {
  @TempDir
  lateinit var home: Path

  @AfterEach
  fun clearLogPath() {
    // Clears the property so the path set by one test does not leak into later tests in the same
    // JVM.
    System.clearProperty("idea.log.path")
  }

  @Test
  fun `zips every file of the log folder`() {
    val logDir = Files.createDirectories(home.resolve("log"))
    Files.writeString(logDir.resolve("idea.log"), "started\n")
    Files.writeString(Files.createDirectories(logDir.resolve("remote")).resolve("guest.log"), "joined\n")
    // Set before the call so the code under test sees the temporary folder as its log folder.
    System.setProperty("idea.log.path", logDir.toString())

    val zip = runBlocking { CWMBackendCollectZippedLogsWithRemoteAction().collectLogs(null, false) }

    assertNotNull(zip)
    try {
      ZipFile(zip!!).use { file ->
        val entries = file.entries().toList().associate { it.name to String(file.getInputStream(it).readAllBytes()) }
        // Entry names start with the log folder's own name and use slash separators, even for the
        // nested remote/guest.log.
        assertEquals(mapOf("log/idea.log" to "started\n", "log/remote/guest.log" to "joined\n"), entries)
      }
    }
    finally {
      // Deletes the zip in finally, so it is removed even when an assertion fails.
      zip!!.delete()
    }
  }

  @Test
  fun `gives no file when there is no log folder`() {
    System.setProperty("idea.log.path", home.resolve("missing").toString())

    // A missing folder gives null even when the guests' logs are asked for.
    assertNull(runBlocking { CWMBackendCollectZippedLogsWithRemoteAction().collectLogs(null, true) })
  }
}
