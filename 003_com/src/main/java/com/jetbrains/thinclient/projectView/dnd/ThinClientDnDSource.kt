/*
 * Starts drags from a project view pane by collecting the ids of its selected thin-client nodes
 * and wrapping them in a ProjectViewItems object.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDDragStartBean
import com.intellij.ide.dnd.DnDSource
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.Point

/** Drags the selected nodes of the pane that the host can act on. */
class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDSource {
  /**
   * Nodes with a null id are dropped. A selection made only of such nodes gives an empty list, so
   * no drag starts.
   */
  private fun selectedIds(): List<Int> = pane.getSelectedNodes(ThinClientProjectViewNode::class.java).mapNotNull { it.id }

  override fun canStartDragging(action: DnDAction, dragOrigin: Point): Boolean = selectedIds().isNotEmpty()

  override fun startDragging(action: DnDAction, dragOrigin: Point): DnDDragStartBean =
    DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(selectedIds()))
}
