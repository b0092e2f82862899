// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rdclient.projectView

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDEvent
import com.intellij.ide.dnd.DnDNativeTarget
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import javax.swing.tree.TreePath

/**
 * A drop target on a project view pane of a client: finds what is dropped ([getSource]) and the node under the
 * drop ([getTarget]), works out where the drop goes and what it does, and carries out a drop the pane takes.
 */
abstract class DnDClientTarget<S : Any, T : Any>(private val pane: AbstractProjectViewPane) : DnDNativeTarget {
  abstract fun getSource(event: Any): S?

  abstract fun getTarget(startSelection: TreePath): T?

  abstract fun isApplicableFor(source: S, target: T, orderType: RdDndOrderType, actionType: RdDndActionType): Boolean

  abstract fun getTargetOrderType(target: T): RdDndTargetType

  abstract fun execute(source: S, target: T, orderType: RdDndOrderType, actionType: RdDndActionType)

  override fun update(event: DnDEvent): Boolean {
    val possible = dropOf(event) != null
    event.setDropPossible(possible)
    return possible
  }

  override fun drop(event: DnDEvent) {
    val drop = dropOf(event) ?: return
    execute(drop.source, drop.target, drop.orderType, drop.actionType)
  }

  private inner class Drop(val source: S, val target: T, val orderType: RdDndOrderType, val actionType: RdDndActionType)

  private fun dropOf(event: DnDEvent): Drop? {
    val source = getSource(event.attachedObject ?: return null) ?: return null
    val tree = pane.tree ?: return null
    val point = event.point ?: return null
    val path = tree.getClosestPathForLocation(point.x, point.y) ?: return null
    val target = getTarget(path) ?: return null
    val orderType = when (getTargetOrderType(target)) {
      RdDndTargetType.Default -> RdDndOrderType.Into
      RdDndTargetType.Reorder -> {
        val bounds = tree.getPathBounds(path)
        if (bounds == null || point.y < bounds.centerY) RdDndOrderType.Before else RdDndOrderType.After
      }
    }
    val actionType = if (event.action == DnDAction.COPY) RdDndActionType.Copy else RdDndActionType.Move
    return if (isApplicableFor(source, target, orderType, actionType)) Drop(source, target, orderType, actionType) else null
  }
}
