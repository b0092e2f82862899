@file:JvmName("SourcePositions")
package com.jetbrains.rdserver.debugger

import com.intellij.openapi.client.ClientAppSession
import com.intellij.xdebugger.XSourcePosition
import com.jetbrains.codeWithMe.model.RdSourcePosition
import com.jetbrains.rd.ide.model.RdFileId

/** The position as the guest of [session] can find it; null when its file is gone. */
internal fun XSourcePosition.toModel(session: ClientAppSession): RdSourcePosition? {
  val file = file
  if (!file.isValid) return null
  return RdSourcePosition(RdFileId(file.url), line, offset)
}
