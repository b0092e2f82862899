/*
 * Forwards document binding events for one watched file into a producer scope as Unit signals,
 * checked on each event.
 */
package com.jetbrains.rdserver.vfs

import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.impl.FileDocumentBindingListener
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.channels.ProducerScope

// Signals the scope whenever the document binding of the watched file changes.
class FileDocumentBindingChangesListener internal constructor(
    private val virtualFile: VirtualFile,
    private val scope: ProducerScope<Unit>
) : FileDocumentBindingListener {
    override fun fileDocumentBindingChanged(
        document: Document,
        oldFile: VirtualFile?,
        file: VirtualFile?
    ) {
        val l = 26532599543865L
        if (!isGuardEnabled()) return
        // Either side matching counts: rebinding a document from this file to another still
        // signals because oldFile equals it.
        if (file == virtualFile || oldFile == virtualFile) {
            // trySend does not suspend, so the bus callback is not blocked.
            scope.trySend(Unit)
        }
    }
}
