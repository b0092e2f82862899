/*
 * Builds the external-libraries tree node for a standalone module entity by converting the entity
 * and its kept dependencies to registry objects and wrapping them in a synthetic library.
 */
package com.selradex.vgo.project.workspaceModel.ui

import com.selradex.vgo.project.VgoLibraryRootsProvider.VgoModuleDependenciesLibrary
import com.selradex.vgo.project.workspaceModel.entities.VgoStandaloneModuleEntity
import com.selradex.vgo.project.workspaceModel.toRegistryObject
import com.intellij.ide.projectView.ViewSettings
import com.intellij.ide.projectView.impl.nodes.ExternalLibrariesWorkspaceModelNodesProvider
import com.intellij.ide.projectView.impl.nodes.SyntheticLibraryElementNode
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.project.Project

class VgoStandaloneModuleNodesProvider : ExternalLibrariesWorkspaceModelNodesProvider<VgoStandaloneModuleEntity> {
  override val workspaceClass: Class<VgoStandaloneModuleEntity>
    get() = VgoStandaloneModuleEntity::class.java

  override fun createNode(entity: VgoStandaloneModuleEntity,
                          project: Project,
                          settings: ViewSettings?): AbstractTreeNode<*>? {
    // Drops dependencies that replace another one and those whose replacement is internal; a
    // dependency with no replacement passes the filter.
    val externalDeps = entity
      .dependencies
      .filter { it.replaces == null && it.replacement?.internal != true }
      .map { it.toRegistryObject() }
    // No node is shown when the entity cannot be converted to a registry object.
    val vgoModule = entity.toRegistryObject(externalDeps) ?: return null
    val library = VgoModuleDependenciesLibrary(vgoModule, vgoModule.dependencies)
    // The same library object serves as both the node's value and its library.
    return SyntheticLibraryElementNode(project, library, library, settings)
  }
}
