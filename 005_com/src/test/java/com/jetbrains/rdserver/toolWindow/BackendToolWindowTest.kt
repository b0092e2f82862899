/*
 * Checks tool windows that a guest session registers through BackendToolWindowHost. Content comes
 * from the factory, titles and anchor come from the model, and show, activate and hide change
 * visibility and activity; a second test checks that the factory runs once. The lifetime, stub
 * protocol and session are fields, so JUnit's default per-method instance gives each test its own.
 * tearDown ends the lifetime and disposes the host after each test.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.ComponentContainer
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.ui.content.Content
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowPosition
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class BackendToolWindowTest {
  private val lifetime = LifetimeDefinition()
  private val protocol = object : IProtocol { override fun getName() = "guest" }
  private val project = ComponentContainer.defaultProject()
  private val session = RemoteProjectSessionImpl(RemoteAppSessionImpl(ClientId("guest-1"), protocol, lifetime), project)

  @AfterEach
  fun tearDown() {
    lifetime.terminate()
    BackendToolWindowHost.getInstance(session).dispose()
  }

  @Test
  fun `a guest's tool window gets its content from its factory and is shown, activated and hidden on the guest's side`() {
    // The factory may finish after registerToolWindow returns, so the test waits on this latch,
    // for up to 10 seconds, before reading the window.
    val created = CountDownLatch(1)
    val factory = object : ToolWindowFactory {
      override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
        val contents = toolWindow.contentManager as BackendContentManager
        // Adds the Console content only when none is selected; its display name becomes the window
        // title asserted below.
        if (contents.selectedContent == null) contents.addContent(object : Content { override fun getDisplayName() = "Console" })
        created.countDown()
      }
    }
    // The label text gives the stripe title Run, and the Bottom position gives the BOTTOM anchor.
    val model = BeToolWindow(BeLabel(false).apply { text.value = "Run" }, BeToolWindowPosition.Bottom)

    val toolWindow = BackendToolWindowHost.getInstance(session).registerToolWindow("Run", model, factory, lifetime)
    assertTrue(created.await(10, TimeUnit.SECONDS))
    assertEquals("Console", toolWindow.title)
    assertEquals("Run", toolWindow.stripeTitle)
    assertEquals(ToolWindowAnchor.BOTTOM, toolWindow.anchor)

    assertFalse(toolWindow.isVisible)
    toolWindow.show(null)
    assertTrue(toolWindow.isVisible)
    toolWindow.activate(null, true, true)
    assertTrue(toolWindow.isActive)
    // Hiding an active window also leaves it inactive.
    toolWindow.hide(null)
    assertFalse(toolWindow.isVisible)
    assertFalse(toolWindow.isActive)
  }

  @Test
  fun `a factory that asks for the content manager makes the content once`() {
    val calls = AtomicInteger()
    val created = CountDownLatch(1)
    val factory = object : ToolWindowFactory {
      override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
        calls.incrementAndGet()
        toolWindow.contentManager
        created.countDown()
      }
    }
    val model = BeToolWindow(BeLabel(false).apply { text.value = "Run" }, BeToolWindowPosition.Bottom)
    val toolWindow = BackendToolWindowHost.getInstance(session).registerToolWindow("Run", model, factory, lifetime)
    assertTrue(created.await(10, TimeUnit.SECONDS))
    // A second read of the content manager, after creation, must not run the factory again.
    toolWindow.contentManager
    assertEquals(1, calls.get())
  }
}
