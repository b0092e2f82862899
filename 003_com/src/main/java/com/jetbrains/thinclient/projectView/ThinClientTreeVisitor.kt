/*
 * Searches a pane's tree for the node with one id, skipping whole subtrees that are not
 * thin-client nodes or belong to another pane model.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.ui.tree.TreeVisitor
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import javax.swing.tree.TreePath

/** Finds the node [id] of the pane [model]. */
class ThinClientTreeVisitor(private val model: ThinClientProjectViewPaneModel, private val id: Int) : TreeVisitor {
  override fun visit(path: TreePath): TreeVisitor.Action {
    val node = path.lastPathComponent as? ThinClientProjectViewNode ?: return TreeVisitor.Action.SKIP_CHILDREN
    // This is an identity check, so equal ids in different panes never match.
    if (node.paneModel !== model) return TreeVisitor.Action.SKIP_CHILDREN
    return if (node.id == id) TreeVisitor.Action.INTERRUPT else TreeVisitor.Action.CONTINUE
  }
}
