package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType

/** A drop on a node of a project view pane, sent to the host to carry out. */
sealed class AbstractRdProjectViewDndAction(
  val targetId: Int,
  val actionType: RdDndActionType,
  val orderType: RdDndOrderType,
)

/** Nodes of the pane ([ids]) dropped on its node [targetId]. */
class DndItemsInsideSelf(
  val ids: List<Int>,
  targetId: Int,
  actionType: RdDndActionType,
  orderType: RdDndOrderType,
) : AbstractRdProjectViewDndAction(targetId, actionType, orderType)

/** Files of this client's file system ([urls], their addresses) dropped on the pane's node [targetId]. */
class DndFileFromClientFsToBackend(
  val urls: List<String>,
  targetId: Int,
  actionType: RdDndActionType,
  orderType: RdDndOrderType,
) : AbstractRdProjectViewDndAction(targetId, actionType, orderType)
