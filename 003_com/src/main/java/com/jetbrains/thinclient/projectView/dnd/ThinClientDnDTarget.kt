/*
 * Turns drops in the thin client project view into actions run on the backend. getSource accepts
 * either an already wrapped attached object or a native event whose transferable offers a Java
 * file list, and getTarget takes the last node of the tree path. execute builds either a move of
 * project view items by their node ids or an upload of local files by their remote addresses, then
 * schedules it on the backend through the pane. isApplicableFor rejects a drop when the compared
 * ids are equal.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDNativeTarget
import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.codeWithMe.model.DndFileFromClientFsToBackend
import com.jetbrains.codeWithMe.model.DndItemsInsideSelf
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import com.jetbrains.rdclient.projectView.DnDClientTarget
import com.jetbrains.rdserver.clipboard.toRemoteFileAddress
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode

import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File
import java.io.IOException

import javax.swing.tree.TreePath

/**
 * DnD target that sends either supported projectView source or [Transferable] (for files from client local fs)
 * to remote backend.
 */
class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) :
  DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane = pane) {

  /**
   * Any other event yields null, so the drop is treated as unsupported.
   */
  override fun getSource(event: Any): ThinClientDndAttachedObject? = extractSupportedSourceOrNull(event)

  /**
   * Null when the last path component is not a project view node.
   */
  override fun getTarget(startSelection: TreePath): ThinClientProjectViewNode? =
    startSelection.lastPathComponent as? ThinClientProjectViewNode

  /**
   * Drag'n'drop, copy/paste are not allowed onto the source item
   */
  override fun isApplicableFor(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ): Boolean {
    val sourceObj = source as? ThinClientDndAttachedObject.ProjectViewItems
    // Only a single item is compared; several ids, or a local files source, give null here.
    val sourceNodeId = sourceObj?.ids?.singleOrNull()
    // If the target id is also null, a null source id equals it and the drop is rejected too.
    if (sourceNodeId == target.id) return false
    return true
  }

  /**
   * Falls back to Default when this chain yields null, for example when the node has no
   * descriptor.
   */
  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType =
    target.descriptor?.dndTargetType ?: RdDndTargetType.Default

  override fun execute(
    source: ThinClientDndAttachedObject,
    target: ThinClientProjectViewNode,
    orderType: RdDndOrderType,
    actionType: RdDndActionType,
  ) {
    // A node without an id cannot be addressed on the backend, so nothing is sent.
    val targetId = target.id ?: return

    val action: AbstractRdProjectViewDndAction = when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        DndItemsInsideSelf(ids = source.ids, targetId = targetId, actionType = actionType, orderType = orderType)
      }
      is ThinClientDndAttachedObject.LocalFiles -> {
        val transferable = source.filesTransferable
        val filesList: List<File>? = transferable?.takeIf {
          it.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
        }?.let {
          // Files that can no longer be read from the transferable are ignored
          try {
            @Suppress("UNCHECKED_CAST")
            it.getTransferData(DataFlavor.javaFileListFlavor) as? List<File>
          }
          catch (e: UnsupportedFlavorException) {
            null
          }
          catch (e: IOException) {
            null
          }
        }

        // If the list could not be read, the drop ends here without a backend call.
        val urls = filesList?.map { it.absolutePath.toRemoteFileAddress() } ?: return

        // An empty file list also sends nothing.
        if (urls.isEmpty()) return

        DndFileFromClientFsToBackend(
          urls = urls,
          targetId = targetId,
          actionType = actionType,
          orderType = orderType
        )
      }
      else -> return
    }
    // Reached only after an action was built; every early return above skips the backend call.
    action.scheduleRunDndActionOnBackend(pane)
  }

  private fun extractSupportedSourceOrNull(event: Any): ThinClientDndAttachedObject? {
    if (event is ThinClientDndAttachedObject) {
      return event
    }
    // Native events are wrapped only when they offer a file list, so LocalFiles always starts with
    // such a transferable.
    if (event is DnDNativeTarget.EventInfo && isFileFromLocalFileSystem(event)) {
      return ThinClientDndAttachedObject.LocalFiles(event.transferable)
    }
    return null
  }

  private fun isFileFromLocalFileSystem(event: DnDNativeTarget.EventInfo): Boolean {
    val transferable = event.transferable

    return transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
  }
}
