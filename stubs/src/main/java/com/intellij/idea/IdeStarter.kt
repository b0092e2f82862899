// Stand-in for the host platform: only what this project calls.
package com.intellij.idea

import com.intellij.openapi.application.ModernApplicationStarter

/** The host's own start of the IDE: its frame is not rebuilt here, so there is nothing more to start. */
open class IdeStarter : ModernApplicationStarter() {
  override suspend fun start(args: List<String>) {
  }
}
