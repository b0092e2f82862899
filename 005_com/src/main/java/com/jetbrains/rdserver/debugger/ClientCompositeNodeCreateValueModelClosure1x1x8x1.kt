/*
 * Relays the debugger's inline-data notification to a client callback model by converting the
 * source position for the client's application session and starting the model's signal later on
 * the application's event thread.
 */
package com.jetbrains.rdserver.debugger

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.util.application
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.frame.XInlineDebuggerDataCallback
import com.jetbrains.codeWithMe.model.InlineDebuggerDataCallback

class ClientCompositeNodeCreateValueModelClosure1x1x8x1 internal constructor(private val session: ClientProjectSession, private val callbackModel: InlineDebuggerDataCallback) : XInlineDebuggerDataCallback() {
  override fun computed(position: XSourcePosition?) {
    application.invokeLater {
      // A null position, or one whose conversion returns null, sends nothing to the model.
      if (position != null) {
        val converted = position.toModel(session.appSession) ?: return@invokeLater
        callbackModel.computed.start(converted)
      }
    }
  }
}
