/*
 * Runs the host's starters through Launcher.run in the test JVM, except the usage case, which
 * needs its own JVM because that starter ends the process. RecordingStarter keeps the arguments it
 * receives in premain and start, so a test can see what the host starter handed on after removing
 * its own options.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.idea.Launcher
import com.intellij.openapi.application.ModernApplicationStarter
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files
import java.nio.file.Path

/** The starter the test descriptor registers as `recordArgs`: keeps what it was handed. */
class RecordingStarter : ModernApplicationStarter() {
  override fun premain(args: List<String>) {
    premainArgs = args
  }

  override suspend fun start(args: List<String>) {
    startArgs = args
  }

  companion object {
    /**
     * Kept in the companion because the launcher creates the starter instance itself and the test
     * has no reference to it.
     */
    @Volatile var premainArgs: List<String>? = null
    @Volatile var startArgs: List<String>? = null
  }
}

class UnattendedStartersTest {
  /**
   * The launcher's printed output goes into a buffer that is never read.
   */
  private fun launch(vararg args: String) = Launcher.run(args.toList(), PrintStream(ByteArrayOutputStream()))

  @Test
  fun `the host starter strips its own options and hands over to the named starter`() {
    // --port=7777 must vanish from the handed-on arguments yet still be read as the port, as start
    // takes the number after the equals sign.
    launch("remoteDevHost", "recordArgs", "--port=7777", "notes.txt")

    assertEquals(listOf("recordArgs", "notes.txt"), RecordingStarter.premainArgs)
    assertEquals(listOf("recordArgs", "notes.txt"), RecordingStarter.startArgs)
    assertEquals(7777, UnattendedStarterUtil.port?.port)
  }

  @Test
  fun `registering the backend location links the IDE home from the given folder`(@TempDir tmp: Path) {
    val home = Files.createDirectory(tmp.resolve("ide-home"))
    // The folder does not exist yet; the starter creates it.
    val dist = tmp.resolve("dists/backends")
    // PathManager.getHomePath reads idea.home.path, so the link is named after ide-home; the
    // previous value is restored so later tests see the same home.
    val old = System.setProperty("idea.home.path", home.toString())
    try {
      launch("registerBackendLocation", dist.toString())
    }
    finally {
      if (old == null) System.clearProperty("idea.home.path") else System.setProperty("idea.home.path", old)
    }

    val link = dist.resolve("ide-home")
    assertTrue(Files.isSymbolicLink(link))
    assertEquals(home, Files.readSymbolicLink(link))
  }

  @Test
  fun `registering the backend location without a folder prints the usage and exits with its code`() {
    val java = Path.of(System.getProperty("java.home"), "bin", "java").toString()
    // A child process, because the starter calls exitProcess(1) without a folder; stderr is
    // discarded so stdout holds only the usage line.
    val process = ProcessBuilder(java, "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), Launcher::class.java.name,
                                 "registerBackendLocation").redirectError(ProcessBuilder.Redirect.DISCARD).start()
    // Reading all output before waitFor keeps the child from blocking on a full pipe.
    val printed = process.inputStream.bufferedReader().readText()

    assertEquals(1, process.waitFor())
    assertEquals("Usage: registerBackendLocation <folder>", printed.trim())
  }
}
