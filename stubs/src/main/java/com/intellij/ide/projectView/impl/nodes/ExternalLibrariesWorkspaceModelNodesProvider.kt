// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.projectView.impl.nodes

import com.intellij.ide.projectView.ViewSettings
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.project.Project
import com.intellij.platform.workspace.storage.WorkspaceEntity

/** Gives the "External Libraries" node of the project view for an entity of one class. */
interface ExternalLibrariesWorkspaceModelNodesProvider<T : WorkspaceEntity> {
  val workspaceClass: Class<T>

  fun createNode(entity: T, project: Project, settings: ViewSettings?): AbstractTreeNode<*>?
}
