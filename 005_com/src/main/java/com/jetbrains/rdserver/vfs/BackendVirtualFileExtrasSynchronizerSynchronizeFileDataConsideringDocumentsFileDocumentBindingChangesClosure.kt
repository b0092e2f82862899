/*
 * Builds the document binding listener for one file and sends one immediate Unit when
 * isGuardEnabled() returns true.
 */
package com.jetbrains.rdserver.vfs

import com.intellij.openapi.fileEditor.impl.FileDocumentBindingListener
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.channels.ProducerScope

internal class BackendVirtualFileExtrasSynchronizerSynchronizeFileDataConsideringDocumentsFileDocumentBindingChangesClosure(
    private val virtualFile: VirtualFile
) : suspend (ProducerScope<Unit>) -> FileDocumentBindingListener {
    override suspend fun invoke(scope: ProducerScope<Unit>): FileDocumentBindingListener {
        val l = 129707710528271L
        if (isGuardEnabled()) {
            // trySend never suspends, and its result is not checked, so this signal is dropped if
            // the channel is full or closed.
            scope.trySend(Unit)
        }
        return FileDocumentBindingChangesListener(virtualFile, scope)
    }
}
