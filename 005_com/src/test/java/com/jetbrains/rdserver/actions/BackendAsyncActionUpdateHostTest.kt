/*
 * Tests how the backend serves a guest's action update. One test dumps an update session's kept
 * caches into the presentations, groups and third list sent to the guest. The other checks that a
 * request for an action's custom component is answered with its control. Actions are registered
 * with the ActionManager under test ids, and tearDown unregisters them and ends the shared guest
 * session's lifetime.
 */
package com.jetbrains.rdserver.actions

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CustomComponentAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSessionInternal
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehavior
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.model.ActionComponentRequest
import com.jetbrains.rd.ide.model.ActionsHostModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import javax.swing.JComponent
import javax.swing.JLabel

class BackendAsyncActionUpdateHostTest {
  /**
   * A minimal action whose template presentation text is the given text.
   */
  private class Plain(text: String) : AnAction(text) {
    override fun actionPerformed(e: AnActionEvent) {}
  }

  /**
   * Declares itself frontend-only, so the test expects it left out both as a kept presentation and
   * as a group child.
   */
  private class FrontendOnly : AnAction("Zoom"), ActionRemoteBehaviorSpecification {
    override fun actionPerformed(e: AnActionEvent) {}
    override fun getBehavior() = ActionRemoteBehavior.FrontendOnly
  }

  private class Group(private val children: List<AnAction>) : ActionGroup("Tools", true) {
    override fun getChildren(e: AnActionEvent?): Array<AnAction> = children.toTypedArray()
  }

  /** An update that kept what the test puts in; asked for a presentation it has not kept, it computes one. */
  private class KeptUpdate(private val kept: List<Triple<AnAction, String, Any>>) : SuspendingUpdateSessionInternal {
    /**
     * Replays each kept triple of action, cache key and value to the visitor in list order, so the
     * dump sees exactly what the test put in.
     */
    override fun visitCaches(visitor: (AnAction, String, Any) -> Unit) = kept.forEach { (a, k, v) -> visitor(a, k, v) }
    /**
     * A clone of the template presentation, so a computed presentation carries the action's own
     * text (for the group, "Tools") without touching the template.
     */
    override suspend fun presentation(action: AnAction): Presentation = action.templatePresentation.clone()
  }

  private val lifetime = LifetimeDefinition()
  private val protocol = object : IProtocol { override fun getName() = "guest" }
  /**
   * One guest session used by both tests; tearDown ends its lifetime.
   */
  private val session = RemoteAppSessionImpl(ClientId("guest-1"), protocol, lifetime)

  @AfterEach
  fun tearDown() {
    // Unregisters the test ids so that the next test can register them again.
    listOf("Test.Build", "Test.Tools", "Test.Widget").forEach { ActionManager.getInstance().unregisterAction(it) }
    lifetime.terminate()
  }

  @Test
  fun `the guest gets the presentations and groups the update computed, without frontend-only actions`() = runBlocking {
    val build = Plain("Build")
    val child = Plain("Child")
    val tools = Group(listOf(child, FrontendOnly()))
    ActionManager.getInstance().registerAction("Test.Build", build)
    ActionManager.getInstance().registerAction("Test.Tools", tools)
    // Build keeps "Build it", which differs from its template text "Build", so the assertion shows
    // that the kept presentation is the one sent. The frontend-only action is never registered,
    // and Tools keeps its children under the can-be-performed key.
    val update = KeptUpdate(listOf(
      Triple(build, PROP_KEY_FOR_PRESENTATION, Presentation("Build it")),
      Triple(FrontendOnly(), PROP_KEY_FOR_PRESENTATION, Presentation("Zoom")),
      Triple(tools, PROP_KEY_FOR_CAN_BE_PERFORMED, tools.getChildren(null).toList()),
    ))

    val (presentations, groups, inline) =
      dumpUpdateSessionCaches(update, session, BackendActionConverter(session), BackendActionConverter.Options(), null)

    // Build is expected with its kept text and Tools with the text computed from its template, in
    // the order of the kept list.
    assertEquals(listOf("Test.Build" to "Build it", "Test.Tools" to "Tools"), presentations.map { it.id to it.presentation.text })
    assertEquals(1, groups.size)
    assertEquals("Test.Tools", groups[0].id)
    assertEquals(listOf("Child"), groups[0].children.map { it.text }) // the frontend-only child stays on the guest
    // Child is a plain action, so the guest must not receive it as a group.
    assertFalse(groups[0].children[0].isGroup)
    // Nothing is expected in the third list for these actions.
    assertEquals(emptyList<Any>(), inline)
  }

  @Test
  fun `the guest's request for an action's component is answered with its control`() = runBlocking {
    val widget = object : AnAction("Widget"), CustomComponentAction {
      override fun actionPerformed(e: AnActionEvent) {}
      // The tooltip records the place, so the test can see that the place given in the request
      // reached the component.
      override fun createCustomComponent(presentation: Presentation, place: String): JComponent =
        JLabel(presentation.text).apply { toolTipText = "at $place" }
    }
    ActionManager.getInstance().registerAction("Test.Widget", widget)
    val model = ActionsHostModel()
    BackendAsyncActionHost(session).bindWithModel(model)

    // Asks, as the guest would, for the component of Test.Widget at MainToolbar; the answer is the
    // control the component was converted to.
    val control = model.getComponent.startSuspending(ActionComponentRequest("Test.Widget", "MainToolbar"))
    assertEquals("at MainToolbar", control.tooltip.value)
  }
}
