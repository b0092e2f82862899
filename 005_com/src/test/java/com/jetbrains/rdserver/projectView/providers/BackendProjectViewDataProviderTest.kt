/*
 * Checks what the backend project view gives a data context for a guest's selection: the selected
 * node's file, and a copy provider only after the guest is granted write access. A one-node tree
 * wraps a real file in a temp project, and a project session is built over a stub protocol. A
 * hand-made snapshot hands the provider only that session and a selection holding the node's id.
 * The provider writes into a map-backed sink, which the test reads by key name.
 */
package com.jetbrains.rdserver.projectView.providers

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.idea.ComponentContainer
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.actions.BackendDataKeys
import com.jetbrains.rdserver.actions.timestamps.BackendProjectViewSelection
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.permissions.ClientPermissionManager
import com.jetbrains.rdserver.projectView.BackendProjectViewPaneBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.function.Supplier
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel

class BackendProjectViewDataProviderTest {
  /**
   * A project view node over a single file, with no children.
   */
  private class FileNode(project: Project, file: VirtualFile) : ProjectViewNode<VirtualFile>(project, file, null) {
    override fun getChildren(): Collection<AbstractTreeNode<*>> = emptyList()
  }

  /**
   * Records each key by name as a thunk: lazy values run their supplier only when read, and keys
   * never put read as null.
   */
  private class MapSink : DataSink {
    val values = HashMap<String, () -> Any?>()
    override fun <T> lazy(key: DataKey<T>, supplier: Supplier<out T>) { values[key.name] = { supplier.get() } }
    override fun <T> set(key: DataKey<T>, data: T) { values[key.name] = { data } }
    operator fun get(key: DataKey<*>): Any? = values[key.name]?.invoke()
  }

  @Test
  fun `answers the file of the node the guest selected, and copy only once the guest may write`(@TempDir dir: Path) {
    Files.writeString(dir.resolve("notes.txt"), "hello")
    val project = ComponentContainer.openProject(dir)
    val lifetime = LifetimeDefinition()
    try {
      // Refreshed from disk so the file just written is found; the !! fails the test if it is not.
      val file = LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("notes.txt").toString())!!
      val node = FileNode(project, file)
      // Unconfined runs the binding's coroutines in the calling thread until they first suspend.
      val binding = BackendProjectViewPaneBinding(project, DefaultTreeModel(DefaultMutableTreeNode(node)), CoroutineScope(Dispatchers.Unconfined))
      val protocol = object : IProtocol { override fun getName() = "guest" }
      val session = RemoteProjectSessionImpl(RemoteAppSessionImpl(ClientId("guest-1"), protocol, lifetime), project)
      val snapshot = object : DataSnapshot {
        @Suppress("UNCHECKED_CAST")
        override fun <T> get(key: DataKey<T>): T? = when (key) {
          BackendDataKeys.PROJECT_SESSION -> session as T
          BackendDataKeys.PROJECT_VIEW_SELECTION -> BackendProjectViewSelection(binding, listOf(binding.idOf(node))) as T
          else -> null
        }
      }

      val sink = MapSink()
      BackendProjectViewDataProvider().dataSnapshot(sink, snapshot)
      assertEquals(file, sink[CommonDataKeys.VIRTUAL_FILE])
      assertNull(sink[PlatformDataKeys.COPY_PROVIDER]) // a guest reads only, until the host lets it write

      ClientPermissionManager.getInstance(session).fileWriteAccessGranted = true
      // A fresh sink, so nothing from the first call can answer the second.
      val granted = MapSink()
      BackendProjectViewDataProvider().dataSnapshot(granted, snapshot)
      assertNotNull(granted[PlatformDataKeys.COPY_PROVIDER])
    }
    finally {
      lifetime.terminate()
      // Closed in finally, so a failed assertion does not leave the project open.
      ComponentContainer.closeProject(project)
    }
  }
}
