/*
 * Starts the whole program in a temporary directory with Launcher and checks the action manager's
 * state afterwards. One test checks the actions left in the tab menu and its TabActions group. The
 * other runs an action through ActionCommand and reads its exit code and message.
 */
package com.selradex.goland

import com.intellij.idea.Launcher
import com.intellij.idea.commands.ActionCommand
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionStub
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DefaultActionGroup
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files
import java.nio.file.Path

/** What 001 changes of the actions once the program has started (the tab menu comes from the test descriptor). */
class GoLandStartTest {
  /**
   * JUnit gives each test a fresh empty directory.
   */
  @TempDir lateinit var dir: Path

  /**
   * Lists a group's children by ID, taking a stub's own ID and asking the ActionManager for the
   * rest.
   */
  private fun ids(group: AnAction?) = (group as DefaultActionGroup).childActionsOrStubs.map { (it as? ActionStub)?.id ?: ActionManager.getInstance().getId(it) }

  @Test
  fun `the tab menu has lost the listed actions after the start`() {
    // The start-up output goes to an unread buffer.
    Launcher.start(dir, PrintStream(ByteArrayOutputStream()))
    assertEquals(listOf("CloseContent", "TabActions"), ids(ActionManager.getInstance().getAction("EditorTabPopupMenu")))
    assertEquals(listOf("PinActiveTab"), ids(ActionManager.getInstance().getAction("TabActions")))
  }

  @Test
  fun `marking a source root is not available without the plug-in it needs`() {
    // The folder must exist before the start so the project can see it.
    Files.createDirectories(dir.resolve("src"))
    val project = Launcher.start(dir, PrintStream(ByteArrayOutputStream())).project()
    val out = ByteArrayOutputStream()
    // The command answers 1 and prints the reason; the stream flushes on each write so the text is
    // in the buffer.
    assertEquals(1, ActionCommand().run(project, listOf("GoMarkSourceRoot", "src"), PrintStream(out, true)))
    assertEquals("GoMarkSourceRoot is not available here", out.toString().trim())
  }
}
