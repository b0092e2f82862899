/*
 * Publishes the backend project-view selection as action data. dataSnapshot reads the client
 * session and selection from the snapshot and narrows the selection to project-view nodes. It then
 * fills the sink with eager values, namely the IDE view, the clipboard and delete providers and
 * the selected items, plus lazy values computed only when requested. psiItems and
 * findPsiFileSystemItem turn nodes into file-system PSI items that several keys share.
 * withCheckingPermissions gates the clipboard and delete providers on the session's file write
 * access, and deleteProvider chooses a module deletion provider or a plain element one.
 */
package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.DeleteProvider
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.impl.ModuleGroup
import com.intellij.ide.projectView.impl.ProjectRootsUtil
import com.intellij.ide.projectView.impl.moduleContext
import com.intellij.ide.projectView.impl.moduleContexts
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.module.ModuleGrouper
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.module.UnloadedModuleDescription
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ui.configuration.actions.ModuleDeleteProvider
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.util.PsiUtilCore
import com.jetbrains.rdserver.actions.BackendActionDataProvider
import com.jetbrains.rdserver.actions.BackendDataKeys
import com.jetbrains.rdserver.actions.timestamps.BackendProjectViewSelection
import com.jetbrains.rdserver.permissions.ClientPermissionManager
import com.jetbrains.rdserver.projectView.BackendIdeView
import javax.swing.JPanel

class BackendProjectViewDataProvider : BackendActionDataProvider {
  override fun dataSnapshot(sink: DataSink, snapshot: DataSnapshot) {
    // If either the session or the selection is missing, nothing at all is written to the sink.
    val session = snapshot[BackendDataKeys.PROJECT_SESSION] ?: return
    val selection = snapshot[BackendDataKeys.PROJECT_VIEW_SELECTION] ?: return
    // Nodes that are not ProjectViewNode are dropped, and an empty result becomes null, so every
    // later `nodes?.` chain yields null rather than an empty array.
    val nodes =
      selection.getNodes(session)
        .filterIsInstance<ProjectViewNode<*>>()
        .ifEmpty { null }

    // The copy, cut and paste providers come from this delegator, built over the same nodes and a
    // fresh panel.
    val delegator = BackendProjectViewDataProviderDataSnapshotDelegatorClosure(nodes, this, session.project, JPanel())

    // The lambda calls psiItems again on each invocation instead of capturing a list computed
    // once.
    sink.set(LangDataKeys.IDE_VIEW, BackendIdeView { psiItems(nodes) })

    // Without file write access, each of these four provider keys is set to null.
    sink.set(PlatformDataKeys.COPY_PROVIDER, withCheckingPermissions(session) { delegator.copyProvider })
    sink.set(PlatformDataKeys.CUT_PROVIDER, withCheckingPermissions(session) { delegator.cutProvider })
    sink.set(PlatformDataKeys.PASTE_PROVIDER, withCheckingPermissions(session) { delegator.pasteProvider })
    sink.set(PlatformDataKeys.DELETE_ELEMENT_PROVIDER, withCheckingPermissions(session) { deleteProvider(session, nodes) })

    // Exactly one node is required here, so selecting two nodes gives a null SELECTED_ITEM while
    // SELECTED_ITEMS holds both.
    val singleNode = nodes?.singleOrNull()
    sink.set(PlatformCoreDataKeys.SELECTED_ITEM, singleNode)
    sink.set(PlatformCoreDataKeys.SELECTED_ITEMS, nodes?.toTypedArray())
    sink.lazy(CommonDataKeys.NAVIGATABLE_ARRAY) { nodes?.toTypedArray() }
    sink.lazy(PlatformDataKeys.VIRTUAL_FILE_ARRAY) { psiItems(nodes)?.map { it.virtualFile }?.toTypedArray() }
    // This is the first resolvable item's file: for a selection of a node with no PSI item
    // followed by a file, it is that file, because mapNotNull skipped the first node.
    sink.lazy(CommonDataKeys.VIRTUAL_FILE) { psiItems(nodes)?.firstOrNull()?.virtualFile }
    sink.lazy(LangDataKeys.PSI_ELEMENT_ARRAY) { nodes?.mapNotNull { it.value as? PsiElement }?.toTypedArray() }
    sink.lazy(LangDataKeys.PSI_ELEMENT) { nodes?.firstNotNullOfOrNull { it.value as? PsiElement } }
    // The first selected directory wins, and only when no directory is selected does it fall back
    // to the directory containing the first file that has one.
    sink.lazy(LangDataKeys.PASTE_TARGET_PSI_ELEMENT) {
      psiItems(nodes)?.filterIsInstance<PsiDirectory>()?.firstOrNull()
      ?: psiItems(nodes)?.firstNotNullOfOrNull { item -> (item as? PsiFile)?.containingDirectory }
    }
    // A module is returned only when the items resolve to exactly one distinct module; items in
    // two modules give null, and items without a module are ignored.
    sink.lazy(PlatformCoreDataKeys.MODULE) {
      psiItems(nodes)
        ?.mapNotNull { ModuleUtilCore.findModuleForPsiElement(it) }
        ?.distinct()
        ?.singleOrNull()
    }
    sink.lazyNull(LangDataKeys.MODULE_CONTEXT)
    sink.lazy(LangDataKeys.MODULE_CONTEXT) {
      // A context is computed only when a single node is selected.
      nodes?.singleOrNull()?.let { moduleContext(session.project, it.value) }
    }
    sink.lazy(LangDataKeys.MODULE_CONTEXT_ARRAY) {
      moduleContexts(session.project, nodes?.mapNotNull { it.value }?.toTypedArray() ?: arrayOf()).toTypedArray()
    }
    // One group is listed per module in the project, whatever the selection.
    sink.lazy(ModuleGroup.ARRAY_DATA_KEY) {
      ModuleGrouper
        .instanceFor(session.project)
        .allModules
        .map { ModuleGroup(listOf(it.moduleFilePath)) }
        .toTypedArray()
    }
  }

  /**
   * getter runs only after the write-access check passes, so the provider is never built without
   * that access.
   */
  private fun <T> withCheckingPermissions(session: ClientProjectSession, getter: () -> T): T? {
    val permissionManager = ClientPermissionManager.getInstance(session)
    if (!permissionManager.hasFileWriteAccess()) return null
    return getter()
  }

  private fun psiItems(nodes: List<ProjectViewNode<*>>?): List<PsiFileSystemItem>? =
    nodes
      ?.mapNotNull(::findPsiFileSystemItem)
      ?.ifEmpty { null }


  /**
   * The node's value is used directly if it is a file-system item, else a PSI element's containing
   * file, else the PSI item for the node's virtual file.
   */
  private fun findPsiFileSystemItem(node: AbstractTreeNode<*>): PsiFileSystemItem? {
    val item = node.value as? PsiFileSystemItem
    if (item != null) return item
    val element = node.value as? PsiElement
    if (element != null) return element.containingFile
    return (node as? ProjectViewNode<*>)?.virtualFile?.let { PsiUtilCore.findFileSystemItem(node.project, it) }
  }

  /**
   * With no nodes, psiItems is empty, both lists are empty, and the plain element provider is
   * returned.
   */
  private fun deleteProvider(session: ClientProjectSession, nodes: List<ProjectViewNode<*>>?): DeleteProvider {
    val psiItems = psiItems(nodes) ?: listOf()
    val moduleContexts = moduleContexts(session.project, psiItems.toTypedArray())
    val unloadedModules = getUnloadedModules(session.project, psiItems)
    return when {
      moduleContexts.isEmpty() && unloadedModules.isEmpty() -> BackendProjectViewDeleteElementProvider
      else -> ModuleDeleteProvider.getInstance()
    }
  }

  /**
   * Only directories are checked, since unloaded modules are looked up by content root;
   * directories that are not such a root are skipped.
   */
  private fun getUnloadedModules(project: Project, psiItems: List<PsiFileSystemItem>): List<UnloadedModuleDescription> {
    return psiItems
      .filterIsInstance<PsiDirectory>()
      .mapNotNull {
        val moduleName = ProjectRootsUtil.findUnloadedModuleByContentRoot(it.virtualFile, project) ?: return@mapNotNull null
        val moduleManager = ModuleManager.getInstance(project)
        moduleManager.getUnloadedModuleDescription(moduleName)
      }
  }
}
