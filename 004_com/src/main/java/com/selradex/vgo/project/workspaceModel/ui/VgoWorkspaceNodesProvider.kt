/*
 * Builds the external-libraries tree node for a Vgo workspace entity: it filters the workspace's
 * dependencies, converts the workspace and each of its modules to registry objects, and wraps them
 * in a synthetic library.
 */
package com.selradex.vgo.project.workspaceModel.ui

import com.selradex.vgo.project.VgoLibraryRootsProvider.VgoWorkspaceDependenciesLibrary
import com.selradex.vgo.project.workspaceModel.entities.VgoWorkspaceEntity
import com.selradex.vgo.project.workspaceModel.toRegistryObject
import com.intellij.ide.projectView.ViewSettings
import com.intellij.ide.projectView.impl.nodes.ExternalLibrariesWorkspaceModelNodesProvider
import com.intellij.ide.projectView.impl.nodes.SyntheticLibraryElementNode
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.project.Project

class VgoWorkspaceNodesProvider : ExternalLibrariesWorkspaceModelNodesProvider<VgoWorkspaceEntity> {
  override val workspaceClass: Class<VgoWorkspaceEntity>
    get() = VgoWorkspaceEntity::class.java

  override fun createNode(entity: VgoWorkspaceEntity, project: Project, settings: ViewSettings?): AbstractTreeNode<*>? {
    // Unlike the standalone module provider, this filter also removes internal dependencies, and
    // the kept entities are passed on unconverted.
    val externalDeps = entity
      .dependencies
      .filter { !it.internal && it.replaces == null && it.replacement?.internal != true }
    // A workspace that cannot be converted yields no node.
    val workspace = entity.toRegistryObject(externalDeps) ?: return null
    // Each module is converted against the workspace object; modules that fail to convert are
    // skipped.
    val vgoModules = entity.modules.mapNotNull { it.toRegistryObject(workspace) }
    val library = VgoWorkspaceDependenciesLibrary(project, workspace, mutableListOf(), vgoModules, workspace.dependencies)
    return SyntheticLibraryElementNode(project, library, library, settings)
  }
}
