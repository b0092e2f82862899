/*
 * Runs the thin client's post-startup activity on a newly opened project and checks the
 * notifications it leaves in its own group. A controlling process gets one notice about the
 * imported settings; any other process gets none.
 */
package com.jetbrains.thinclient.editors

import com.intellij.idea.PluginDescriptors
import com.intellij.notification.Notification
import com.intellij.notification.NotificationsManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.platform.frontend.split.FrontendProcessInfo
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class ThinClientStartupActivityTest {
  private var project: Project? = null

  @AfterEach
  fun close() {
    // The controller flag is global, so after each test it is reset to false and the project is
    // closed.
    FrontendProcessInfo.setController(false)
    project?.let { ProjectManager.getInstance().closeAndDispose(it) }
  }

  private fun startOn(dir: Path, controller: Boolean): List<Notification> {
    val opened = ProjectManager.getInstance().loadAndOpenProject(dir.toString())!!
    project = opened
    // The flag is set after the project opens but before the activity runs, so the activity reads
    // the value given here.
    FrontendProcessInfo.setController(controller)
    // Finds the activity among the registered post-startup extensions. single fails the test if it
    // is missing or registered twice.
    val activity = PluginDescriptors.extensions<ProjectActivity>("com.intellij.postStartupActivity").single { it is ThinClientStartupActivity }
    runBlocking { activity.execute(opened) }
    // Only notifications of the activity's group are kept, so other startup notices cannot affect
    // the assertions.
    return NotificationsManager.getNotificationsManager().getNotificationsOfType(Notification::class.java, opened)
      .filter { it.groupId == ThinClientStartupActivity.NOTIFICATION_GROUP }
  }

  @Test
  fun `a controlling thin client is told about the imported settings`(@TempDir dir: Path) {
    assertEquals(listOf("This project uses the settings imported from the host."), startOn(dir, true).map { it.content })
  }

  @Test
  fun `a process that does not control a session is told nothing`(@TempDir dir: Path) {
    assertEquals(emptyList<Notification>(), startOn(dir, false))
  }
}
