/*
 * Checks how the config notification manager reacts when a config file is deleted. It opens a
 * project whose root holds a config, and enabling the linter with that config turns the inspection
 * on and stores the path. Deleting some other config path changes nothing. Deleting the config in
 * use turns the inspection and the custom config setting off and shows a warning that asks for a
 * config.
 */
package com.intellij.go.linter

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.notification.NotificationsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.ProjectManager
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class GoLinterConfigNotificationManagerTest {
  // the golangci-lint stand-in of this build (stubs/bin)
  private val golangciLint: Path = Path.of("..", "stubs", "bin", "golangci-lint").toAbsolutePath().normalize()

  @Test
  fun `deleting the config file in use turns the linter off and asks for another, deleting another does nothing`(@TempDir tmp: Path) {
    // The config enables govet and sits at the project root.
    val config = Files.writeString(tmp.resolve(".golangci.yml"), "linters:\n  enable:\n    - govet\n")
    val project = ProjectManager.getInstance().loadAndOpenProject(tmp.toString())!!
    project.service<GoLinterExecutableService>().path = golangciLint
    val manager = project.service<GoLinterConfigNotificationManager>()
    val settings = GoLinterSettings.getInstance(project)

    runBlocking { manager.enableLinterIfNeeded(config) }
    assertTrue(isInspectionEnabled(project))
    assertEquals(config, settings.customConfigFile)

    // This path was never created and is not the stored config, so it must leave the inspection
    // on.
    runBlocking { manager.disableLinterIfNeeded(tmp.resolve("sub").resolve(".golangci.yml")) }
    assertTrue(isInspectionEnabled(project))

    runBlocking { manager.disableLinterIfNeeded(config) }
    assertFalse(isInspectionEnabled(project))
    assertFalse(settings.useCustomConfigFile)
    assertNull(settings.customConfigFile)
    // The warning is found by its type and by the config-missing title text.
    val shown = NotificationsManager.getNotificationsManager().getNotificationsOfType(Notification::class.java, project)
    assertTrue(shown.any { it.type == NotificationType.WARNING && it.title == GoLinterBundle.message("startup.notification.title.golangci.lint.config.missing") })
  }
}
