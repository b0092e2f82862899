/*
 * Checks that the binding keeps its copy of the tree in step with a Swing tree model: root
 * children after a full structure change, expansion by path, and inserted and removed nodes. The
 * binding runs in the runBlocking scope, so each yield() lets coroutines waiting on that single
 * thread run before the copy is read.
 */
package com.jetbrains.rdserver.projectView

import com.intellij.idea.ComponentContainer
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel

class BackendProjectViewPaneBindingTest {
  private val root = DefaultMutableTreeNode("project")
  private val src = DefaultMutableTreeNode("src").also { root.add(it) }
  private val mainGo = DefaultMutableTreeNode("main.go").also { src.add(it) }
  private val model = DefaultTreeModel(root)

  /**
   * Names of the synced children of a node, looked up by the node's id; null when nothing is
   * synced under it.
   */
  private fun BackendProjectViewPaneBinding.syncedNames(node: Any) = syncedChildren(idOf(node))?.map { it.node.toString() }

  @Test
  fun `tree changes reach the guest's copy of the expanded nodes`() = runBlocking {
    val binding = BackendProjectViewPaneBinding(ComponentContainer.defaultProject(), model, this)

    model.nodeStructureChanged(root) // the pane is synced again from its root
    yield()
    assertEquals(listOf("src"), binding.syncedNames(root))
    assertNull(binding.syncedNames(src)) // not expanded by the guest yet

    assertEquals(binding.idOf(mainGo), binding.expandByPathSuspending("src/main.go"))
    // A path with a missing segment gives -1, not an id.
    assertEquals(-1, binding.expandByPathSuspending("src/missing.go"))

    model.insertNodeInto(DefaultMutableTreeNode("util.go"), src, 1)
    yield()
    assertEquals(listOf("main.go", "util.go"), binding.syncedNames(src))

    model.removeNodeFromParent(mainGo)
    yield()
    assertEquals(listOf("util.go"), binding.syncedNames(src))
    binding.dispose()
  }
}
