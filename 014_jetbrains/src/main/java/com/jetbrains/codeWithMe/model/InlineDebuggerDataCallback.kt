package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.impl.RdCall

/** The guest's side of a value's inline data: told where the data should be shown. */
class InlineDebuggerDataCallback {
  val computed: RdCall<RdSourcePosition, Unit> = RdCall()
}
