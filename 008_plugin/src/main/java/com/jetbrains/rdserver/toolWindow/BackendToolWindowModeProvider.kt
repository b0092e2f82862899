package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.extensions.ExtensionPointName

/** How a tool window of the host is shared with a guest. */
enum class BackendToolWindowMode(val isUnsupported: Boolean) {
  SUPPORTED(false),
  UNSUPPORTED(true),
}

/** Tells how a tool window is shared with the guests; the first provider that knows decides. */
interface BackendToolWindowModeProvider {
  fun getMode(toolWindowId: String, session: ClientProjectSession): BackendToolWindowMode?

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<BackendToolWindowModeProvider> = ExtensionPointName.create("com.jetbrains.rdserver.backendToolWindowModeProvider")

    /** The mode of [toolWindowId] for [session]; a tool window no provider knows is supported. */
    @JvmStatic
    fun getBackendToolWindowMode(toolWindowId: String, session: ClientProjectSession): BackendToolWindowMode =
      EP_NAME.extensionList.firstNotNullOfOrNull { it.getMode(toolWindowId, session) } ?: BackendToolWindowMode.SUPPORTED
  }
}
