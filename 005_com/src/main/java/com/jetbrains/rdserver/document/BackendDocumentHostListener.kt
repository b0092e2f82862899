package com.jetbrains.rdserver.document

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.messages.Topic

/** Told (on the project's message bus) when the document of a file starts or stops being kept in sync with the guests. */
interface BackendDocumentHostListener {
  fun documentSyncStateChanged(file: VirtualFile)

  companion object {
    @JvmField
    val TOPIC: Topic<BackendDocumentHostListener> = Topic(BackendDocumentHostListener::class.java)
  }
}
