package com.jetbrains.thinclient.projectView

import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode

/**
 * A project view pane as the host describes it: its id, order, title and icon, the action group of its context
 * menu, whether it takes drops, and its nodes.
 */
class ThinClientProjectViewPaneModel(
  val id: String,
  val weight: Int,
  val name: String,
  val icon: IconModel?,
  val popupActionGroup: String,
  val dndEnabled: Boolean,
) {
  /** The hidden top node of the pane's tree, null until the host sends it. */
  @Volatile
  var root: ThinClientProjectViewNode? = null

  /** The host's side of a drop on the pane, bound by the connection. */
  val dndAction: RdCall<AbstractRdProjectViewDndAction, Unit> = RdCall()
}
