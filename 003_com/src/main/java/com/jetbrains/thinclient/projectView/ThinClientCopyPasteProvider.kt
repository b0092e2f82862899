package com.jetbrains.thinclient.projectView

import com.intellij.ide.CopyProvider
import com.intellij.ide.CutProvider
import com.intellij.ide.DeleteProvider
import com.intellij.ide.PasteProvider
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.jetbrains.codeWithMe.model.DndItemsInsideSelf
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.util.concurrent.ConcurrentHashMap

/**
 * Copy, cut and paste of the nodes of the panes: a paste asks the host to copy (or, after a cut, move) the nodes
 * into the selected node, as a drop there does. Deleting is the host's own action, not offered here.
 */
object ThinClientCopyPasteProvider : CopyProvider, CutProvider, PasteProvider, DeleteProvider {
  /** The ids of the nodes cut and not pasted yet. */
  val cutMarker: MutableSet<Int> = ConcurrentHashMap.newKeySet()

  @Volatile
  private var copied: List<Int> = emptyList()

  private fun selectedNodes(dataContext: DataContext): List<ThinClientProjectViewNode> =
    PlatformCoreDataKeys.SELECTED_ITEMS.getData(dataContext).orEmpty().filterIsInstance<ThinClientProjectViewNode>()

  private fun selectedIds(dataContext: DataContext): List<Int> = selectedNodes(dataContext).mapNotNull { it.id }

  override fun performCopy(dataContext: DataContext) {
    copied = selectedIds(dataContext)
    cutMarker.clear()
  }

  override fun isCopyEnabled(dataContext: DataContext): Boolean = selectedIds(dataContext).isNotEmpty()

  override fun isCopyVisible(dataContext: DataContext): Boolean = true

  override fun performCut(dataContext: DataContext) {
    copied = selectedIds(dataContext)
    cutMarker.clear()
    cutMarker.addAll(copied)
  }

  override fun isCutEnabled(dataContext: DataContext): Boolean = selectedIds(dataContext).isNotEmpty()

  override fun isCutVisible(dataContext: DataContext): Boolean = true

  override fun performPaste(dataContext: DataContext) {
    val target = selectedNodes(dataContext).singleOrNull() ?: return
    val targetId = target.id ?: return
    val ids = copied.ifEmpty { return }
    val actionType = if (cutMarker.isNotEmpty()) RdDndActionType.Move else RdDndActionType.Copy
    target.paneModel.dndAction.start(DndItemsInsideSelf(ids, targetId, actionType, RdDndOrderType.Into))
    cutMarker.clear()
  }

  override fun isPastePossible(dataContext: DataContext): Boolean = copied.isNotEmpty()

  override fun isPasteEnabled(dataContext: DataContext): Boolean =
    copied.isNotEmpty() && selectedNodes(dataContext).singleOrNull()?.id != null

  override fun deleteElement(dataContext: DataContext) {}

  override fun canDeleteElement(dataContext: DataContext): Boolean = false
}
