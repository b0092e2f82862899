package com.jetbrains.rdserver.actions.timestamps

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rdserver.actions.ActionTimestamp
import com.jetbrains.rdserver.actions.ActionTimestampKey
import com.jetbrains.rdserver.actions.BackendDataKeys
import com.jetbrains.rdserver.projectView.BackendProjectViewPaneBinding

/** The guest's selection in a bound project view pane, sent with an action as the ids of the selected nodes. */
class BackendProjectViewSelection(
  private val binding: BackendProjectViewPaneBinding,
  nodeIds: List<Int>,
) : ActionTimestamp<List<Int>>(NAME, nodeIds) {
  override fun getData(): BackendProjectViewSelection = this

  /** The selected nodes still in the pane; none when the pane is not of the session's project. */
  fun getNodes(session: ClientProjectSession): List<AbstractTreeNode<*>> {
    if (session.project != binding.project) return emptyList()
    return model.mapNotNull { binding.nodeOf(it) as? AbstractTreeNode<*> }
  }

  companion object {
    val NAME = ActionTimestampKey<BackendProjectViewSelection, List<Int>>(BackendDataKeys.PROJECT_VIEW_SELECTION.name)
  }
}
