// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.framework.impl.RdCall

/** The calls of the actions the other side shows. */
class ActionsHostModel {
  val getComponent: RdCall<ActionComponentRequest, BeControl> = RdCall()
}
