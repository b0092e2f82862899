// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall

/** An action of a breadcrumb, carried out on the host. */
class CrumbAction(val name: String) {
  val actionExecute = RdCall<CrumbActionEvent, Unit>()
}
