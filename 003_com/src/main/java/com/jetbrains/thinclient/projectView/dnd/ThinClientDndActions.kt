@file:JvmName("ThinClientDndActions")
package com.jetbrains.thinclient.projectView.dnd

import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane

/** Sends the drop to the host; the pane reads its tree again when the host has carried it out. */
fun AbstractRdProjectViewDndAction.scheduleRunDndActionOnBackend(pane: ThinClientProjectViewPane) {
  pane.binding.model.dndAction.start(this).invokeOnCompletion { error ->
    if (error == null) pane.model.runOrInvokeLater { pane.updateFromRoot() }
  }
}
