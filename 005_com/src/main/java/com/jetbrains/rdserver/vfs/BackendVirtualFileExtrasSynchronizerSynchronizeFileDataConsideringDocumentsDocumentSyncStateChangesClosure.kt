/*
 * Builds the listener for document host events for one file, handing it the producer scope so that
 * its callbacks can feed the flow.
 */
package com.jetbrains.rdserver.vfs

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rdserver.document.BackendDocumentHostListener
import kotlinx.coroutines.channels.ProducerScope

internal class BackendVirtualFileExtrasSynchronizerSynchronizeFileDataConsideringDocumentsDocumentSyncStateChangesClosure(
    private val virtualFile: VirtualFile
) : suspend (ProducerScope<Unit>) -> BackendDocumentHostListener {
    override suspend fun invoke(scope: ProducerScope<Unit>): BackendDocumentHostListener {
        val l = 9412209352452L
        isGuardSkipped()
        // Unlike the binding closure, this sends no initial signal; signals come only from the
        // returned listener.
        return BackendVirtualFileExtrasSynchronizerSynchronizeFileDataConsideringDocumentsDocumentSyncStateChangesClosure1x1(virtualFile, scope)
    }
}
