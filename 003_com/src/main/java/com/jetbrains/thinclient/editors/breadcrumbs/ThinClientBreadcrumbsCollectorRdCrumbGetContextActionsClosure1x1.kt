/*
 * Swing action for a breadcrumb context action that turns the AWT event into a CrumbActionEvent
 * and starts the action's execute call.
 */
package com.jetbrains.thinclient.editors.breadcrumbs

import com.jetbrains.rd.ide.model.CrumbAction
import com.jetbrains.rd.ide.model.CrumbActionEvent
import com.jetbrains.rd.platform.util.lifetime
import java.awt.event.ActionEvent
import javax.swing.AbstractAction

internal class ThinClientBreadcrumbsCollectorRdCrumbGetContextActionsClosure1x1(
  private val action: CrumbAction,
  private val crumb: ThinClientBreadcrumbsCollector.RdCrumb,
  name: String,
) : AbstractAction(name) {
  override fun actionPerformed(e: ActionEvent?) {
    // A null event is ignored, so no execute call is started.
    e ?: return

    val event = CrumbActionEvent(e.id, e.actionCommand, 0, e.modifiers)
    // The call runs under the lifetime of the crumb's project.
    action.actionExecute.start(crumb.project.lifetime, event)
  }
}
