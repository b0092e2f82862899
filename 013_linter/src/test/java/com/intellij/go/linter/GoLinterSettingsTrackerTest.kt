/*
 * Checks what the startup activity does on project open. An executable path stored in the
 * deprecated goLinterExe setting must move into GoLinterExecutableService and be cleared from the
 * old setting. A .golangci.yml in the project root must then turn on the inspection, the custom
 * config file pointing at it, and fmt on save.
 */
package com.intellij.go.linter

import com.intellij.go.linter.fmt.GoLinterFmtOnSaveSettings
import com.intellij.openapi.components.service
import com.intellij.openapi.project.ProjectManager
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class GoLinterSettingsTrackerTest {
  // the golangci-lint stand-in of this build (stubs/bin)
  private val golangciLint: Path = Path.of("..", "stubs", "bin", "golangci-lint").toAbsolutePath().normalize()

  @Test
  fun `on open the old executable setting moves, and a config file in the root turns the linter on`(@TempDir tmp: Path) {
    val config = Files.writeString(tmp.resolve(".golangci.yml"), "version: \"2\"\n")
    val project = ProjectManager.getInstance().loadAndOpenProject(tmp.toString())!!
    val settings = GoLinterSettings.getInstance(project)
    // This fills the old setting, which the tracker is expected to move.
    @Suppress("DEPRECATION")
    settings.goLinterExe = golangciLint.toString()

    // The activity is run directly instead of waiting for the platform to start it.
    runBlocking { GoLinterSettingsTracker().execute(project) }

    assertEquals(golangciLint, project.service<GoLinterExecutableService>().path)
    @Suppress("DEPRECATION")
    assertNull(settings.goLinterExe)
    // the onboarding runs in the background
    val deadline = System.currentTimeMillis() + 20_000
    // The test polls every 50 ms for up to 20 s. If the deadline passes, the assertion below
    // fails.
    while (!isInspectionEnabled(project) && System.currentTimeMillis() < deadline) Thread.sleep(50)
    assertTrue(isInspectionEnabled(project))
    assertTrue(settings.useCustomConfigFile)
    assertEquals(config, settings.customConfigFile)
    assertTrue(project.service<GoLinterFmtOnSaveSettings>().enabledOnSave)
  }
}
