/*
 * Builds, for one virtual file, a flow of Unit signals that fires when the file's document binding
 * changes or when the backend document host reports a change through its listener. Each of the two
 * callbackFlows creates its listener with a closure bound to the producer scope, subscribes it on
 * the project message bus through a connection owned by a fresh disposable, and disposes that
 * disposable when the flow closes. The flows are merged, so signals from both sources reach one
 * collector. The collectLatestIn helper collects a flow in a given scope, restarting the action on
 * each new value.
 */
package com.jetbrains.rdserver.vfs

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.impl.FileDocumentBindingListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rdserver.document.BackendDocumentHostListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

/** Tells when the extras of a file (kept for the guests) must be sent again: its document was rebound or its sync state changed. */
class BackendVirtualFileExtrasSynchronizer(private val project: Project) {
  /**
   * The flow is cold: each collector opens its own pair of bus subscriptions, and events before
   * collection starts are not seen.
   */
  fun fileDataChangesConsideringDocuments(virtualFile: VirtualFile): Flow<Unit> = merge(
    callbackFlow {
      // The binding closure may send one Unit at once, before any bus event arrives.
      val listener = BackendVirtualFileExtrasSynchronizerSynchronizeFileDataConsideringDocumentsFileDocumentBindingChangesClosure(virtualFile)(this)
      // The disposable owns the bus connection, so disposing it unsubscribes the listener.
      val disposable = Disposer.newDisposable()
      project.messageBus.connect(disposable).subscribe(FileDocumentBindingListener.TOPIC, listener)
      // Suspends until the collector cancels or the channel closes, then removes the subscription.
      awaitClose { Disposer.dispose(disposable) }
    },
    callbackFlow {
      val listener = BackendVirtualFileExtrasSynchronizerSynchronizeFileDataConsideringDocumentsDocumentSyncStateChangesClosure(virtualFile)(this)
      val disposable = Disposer.newDisposable()
      project.messageBus.connect(disposable).subscribe(BackendDocumentHostListener.TOPIC, listener)
      awaitClose { Disposer.dispose(disposable) }
    },
  )
}

private val logger = Logger.getInstance(BackendVirtualFileExtrasSynchronizer::class.java)

/**
 * The launched coroutine collects only when isGuardEnabled() returns true; collectLatest cancels a
 * running action when the next value arrives.
 */
private fun <T> Flow<T>.collectLatestIn(scope: CoroutineScope, action: suspend (T) -> Unit) {
    scope.launch {
        val l = 61779834167764L
        if (isGuardEnabled()) {
            collectLatest(action)
        }
    }
}
