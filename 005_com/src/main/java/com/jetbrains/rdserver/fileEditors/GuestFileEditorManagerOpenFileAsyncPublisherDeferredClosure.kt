/*
 * Defers the publisher lookup until invoked in a coroutine; each call returns the project message
 * bus's synchronous publisher for GuestFileEditorManagerListener.TOPIC.
 */
package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

internal class GuestFileEditorManagerOpenFileAsyncPublisherDeferredClosure(
  private val project: Project
) : suspend (CoroutineScope) -> GuestFileEditorManagerListener {
  override suspend fun invoke(scope: CoroutineScope): GuestFileEditorManagerListener {
    return project.messageBus.syncPublisher(GuestFileEditorManagerListener.TOPIC)
  }
}
