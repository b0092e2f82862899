package com.jetbrains.thinclient.projectView

import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.SwingUtilities
import javax.swing.event.TreeModelEvent
import javax.swing.event.TreeModelListener
import javax.swing.tree.TreeModel
import javax.swing.tree.TreePath

/** The tree of a pane's nodes as the host sent them; it tells its listeners on the event thread when they change. */
class ThinClientTreeModel(private val binding: ThinClientProjectViewPaneBinding) : TreeModel {
  private val listeners = CopyOnWriteArrayList<TreeModelListener>()

  override fun getRoot(): Any? = binding.model.root

  override fun getChild(parent: Any, index: Int): Any = (parent as ThinClientProjectViewNode).children[index]

  override fun getChildCount(parent: Any): Int = (parent as ThinClientProjectViewNode).children.size

  override fun isLeaf(node: Any): Boolean = (node as ThinClientProjectViewNode).children.isEmpty()

  override fun getIndexOfChild(parent: Any?, child: Any?): Int = (parent as? ThinClientProjectViewNode)?.children?.indexOf(child) ?: -1

  override fun valueForPathChanged(path: TreePath, newValue: Any?) {}

  override fun addTreeModelListener(l: TreeModelListener) {
    listeners.add(l)
  }

  override fun removeTreeModelListener(l: TreeModelListener) {
    listeners.remove(l)
  }

  /** Reads the whole tree again. */
  fun invalidate() {
    runOrInvokeLater {
      val root = binding.model.root ?: return@runOrInvokeLater
      refresh(listOf(TreePath(root)), true)
    }
  }

  /** Tells the listeners that the nodes of [paths] changed, with their children when [structure]. */
  fun refresh(paths: List<TreePath>, structure: Boolean) {
    for (path in paths) {
      val event = TreeModelEvent(this, path)
      listeners.forEach { if (structure) it.treeStructureChanged(event) else it.treeNodesChanged(event) }
    }
  }

  fun runOrInvokeLater(action: () -> Unit) {
    if (SwingUtilities.isEventDispatchThread()) action() else SwingUtilities.invokeLater(action)
  }
}
