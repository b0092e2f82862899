// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.loggers

import com.jetbrains.rd.util.reactive.Signal

/** A client's logger model: the backend's messages are fired into it. */
class LoggerModel {
  val backendMessage: Signal<String> = Signal()
}
