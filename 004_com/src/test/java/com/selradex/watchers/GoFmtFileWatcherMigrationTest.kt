/*
 * Each test opens a project in its own temporary folder, installs the migration handler, adds
 * watcher tasks and then reads the Go reformat setting and two project keys. An enabled watcher
 * running fmt must switch the setting off, record its name, set the conflict flag and post a gofmt
 * notification. A vet watcher or a disabled fmt watcher must change none of them.
 */
package com.selradex.watchers

import com.intellij.application.options.CodeStyle
import com.intellij.notification.Notification
import com.intellij.notification.NotificationsManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.plugins.watcher.model.ProjectTasksOptions
import com.intellij.plugins.watcher.model.TaskOptions
import com.selradex.GoFileType
import com.selradex.formatter.settings.GoCodeStyleSettings
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** A file watcher that runs gofmt on Go files takes over formatting: gofmt on reformat is switched off and the user is told. */
class GoFmtFileWatcherMigrationTest {
  /**
   * JUnit makes a fresh folder for each test, so the two projects share no files.
   */
  @TempDir
  lateinit var dir: Path

  /**
   * The dollars are escaped so the text stays literal; only the name and the arguments differ
   * between watchers.
   */
  private fun watcher(name: String, arguments: String) = TaskOptions().apply {
    this.name = name
    program = "\$GoExecPath\$"
    this.arguments = arguments
    fileType = GoFileType.INSTANCE
  }

  private fun gofmtOnReformat(project: Project) =
    CodeStyle.getSettings(project).getCustomSettings(GoCodeStyleSettings::class.java).RUN_GO_FMT_ON_REFORMAT

  /**
   * Polls every 20 ms for up to 20 s and returns quietly on timeout, which leaves the failure to
   * the next assertion.
   */
  private fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (!condition() && System.currentTimeMillis() < deadline) Thread.sleep(20)
  }

  @Test
  fun aGoFmtWatcherTurnsGofmtOnReformatOff() {
    val project = ProjectManager.getInstance().loadAndOpenProject(dir.toString())!!
    runBlocking { GoFmtFileWatcherMigrationHandler().installContinuousMonitoring(project) }
    // This is the baseline: the setting starts on, so a later false is caused by the watcher.
    assertTrue(gofmtOnReformat(project))

    ProjectTasksOptions.getInstance(project).addTask(watcher("go fmt on save", "fmt \$FilePath\$"), true)

    waitUntil { CONFLICTING_FILE_WATCHER_KEY[project] == "go fmt on save" && !gofmtOnReformat(project) }
    assertFalse(gofmtOnReformat(project))
    assertTrue(FORMATTERS_CONFLICT_OCCURRED_KEY[project])
    // The notification can appear after the setting changes, so it gets its own wait.
    waitUntil { NotificationsManager.getNotificationsManager().getNotificationsOfType(Notification::class.java, project).isNotEmpty() }
    val notifications = NotificationsManager.getNotificationsManager().getNotificationsOfType(Notification::class.java, project)
    assertTrue(notifications.any { "gofmt" in it.content }, notifications.joinToString { it.content })
  }

  @Test
  fun aWatcherThatDoesNotFormatLeavesGofmtOnReformatOn() {
    val project = ProjectManager.getInstance().loadAndOpenProject(dir.toString())!!
    runBlocking { GoFmtFileWatcherMigrationHandler().installContinuousMonitoring(project) }

    // "go vet" runs the go program but does not format
    ProjectTasksOptions.getInstance(project).addTask(watcher("go vet", "vet \$FilePath\$"), true)
    // a disabled gofmt watcher does not count either
    ProjectTasksOptions.getInstance(project).addTask(watcher("go fmt", "fmt \$FilePath\$"), false)

    // Nothing is expected to happen, so there is no event to wait for; the pause gives the handler
    // time to react wrongly.
    Thread.sleep(500)
    assertTrue(gofmtOnReformat(project))
    assertFalse(FORMATTERS_CONFLICT_OCCURRED_KEY[project])
    assertEquals("", CONFLICTING_FILE_WATCHER_KEY[project])
  }
}
