package com.jetbrains.rdserver.fileEditors

import com.intellij.util.messages.Topic

/** Told about the editors the guest file editor manager opens (published on the project's message bus). */
interface GuestFileEditorManagerListener {
  companion object {
    @JvmField
    val TOPIC: Topic<GuestFileEditorManagerListener> = Topic(GuestFileEditorManagerListener::class.java)
  }
}
