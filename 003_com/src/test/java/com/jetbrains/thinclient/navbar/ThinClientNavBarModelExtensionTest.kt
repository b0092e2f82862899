/*
 * Tests the thin-client navigation-bar extension against a project that is really loaded and
 * opened, with handlers set on the project's navigationBarModel answering its calls. connect opens
 * the project from a temporary directory, keeps it for disposal and installs a GuestSession as
 * FrontendSessions.current. disconnect runs after each test, clears that global session and closes
 * the project, so the two always come as a pair. The first test walks from the leaf up to the root
 * and then lists the root's children; the second checks that a lone element with a negative id
 * yields no leaf.
 */
package com.jetbrains.thinclient.navbar

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.codeWithMe.model.NavBarElementModel
import com.jetbrains.codeWithMe.model.navigationBarModel
import com.jetbrains.rdclient.client.FrontendSessions
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** A guest's session with one project, as the frontend holds it once connected. */
internal class GuestSession(project: Project) : ClientAppSession {
  /**
   * The one project session points back to the enclosing app session, and both report the same
   * client id.
   */
  private val projectSession = object : ClientProjectSession {
    override fun getProject() = project
    override fun getAppSession(): ClientAppSession = this@GuestSession
    override fun getClientId() = ClientId("guest")
  }

  override fun getProjectSessions(): List<ClientProjectSession> = listOf(projectSession)
  override fun getClientId() = ClientId("guest")
}

class ThinClientNavBarModelExtensionTest {
  /**
   * Set by connect so disconnect can dispose the project; it stays null if loading throws first,
   * and disconnect then skips disposal.
   */
  private var project: Project? = null

  private fun connect(dir: Path): Project {
    val opened = ProjectManager.getInstance().loadAndOpenProject(dir.toString())!!
    project = opened
    val app = GuestSession(opened)
    // A global setting; disconnect resets it to null so the next test does not start with this
    // guest installed.
    FrontendSessions.current = app
    return opened
  }

  @AfterEach
  fun disconnect() {
    FrontendSessions.current = null
    project?.let { ProjectManager.getInstance().closeAndDispose(it) }
  }

  @Test
  fun `the leaf comes from the host with its parents, and children are asked by node id`(@TempDir dir: Path) {
    val project = connect(dir)
    val model = project.frontendProjectSession.protocolModel.navigationBarModel
    // Elements come leaf first: node 3 (main.go) is the leaf and node 1 (demo) its parent, the
    // last element and so the root.
    model.getNavBarElements.set { listOf(NavBarElementModel(3, "main.go"), NavBarElementModel(1, "demo")) }
    // Only node 1 has children; every other id gets an empty list.
    model.getChildren.set { id -> if (id == 1) listOf(NavBarElementModel(3, "main.go"), NavBarElementModel(4, "util.go")) else emptyList() }
    val extension = ThinClientNavBarModelExtension()
    // The context gives the project for the project key and null for every other key.
    val context = DataContext { if (it == CommonDataKeys.PROJECT.name) project else null }

    val leaf = extension.getLeafElement(context)!!
    assertEquals("main.go", extension.getPresentableText(leaf))
    val root = extension.getParent(leaf)!!
    assertEquals("demo", extension.getPresentableText(root))
    // The last element of the host list has no parent.
    assertNull(extension.getParent(root))

    val children = mutableListOf<String?>()
    // Returning true lets processing go on to the next child; both children of node 1 arrive in
    // the order the handler returned them.
    extension.processChildren(root, null) { children += extension.getPresentableText(it); true }
    assertEquals(listOf("main.go", "util.go"), children)
  }

  @Test
  fun `a single element with a negative node id gives no leaf`(@TempDir dir: Path) {
    val project = connect(dir)
    project.frontendProjectSession.protocolModel.navigationBarModel.getNavBarElements.set { listOf(NavBarElementModel(-1, "")) }
    val context = DataContext { if (it == CommonDataKeys.PROJECT.name) project else null }
    // A one-element list whose single node id is -1 yields no leaf at all.
    assertNull(ThinClientNavBarModelExtension().getLeafElement(context))
  }
}
