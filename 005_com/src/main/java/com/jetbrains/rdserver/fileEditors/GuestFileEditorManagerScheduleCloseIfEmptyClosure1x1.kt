package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.fileEditor.impl.EditorComposite
import kotlinx.coroutines.CoroutineScope

/**
 * Closes the composite's file once it has no editor providers left.
 */
internal class GuestFileEditorManagerScheduleCloseIfEmptyClosure1x1(
  private val composite: EditorComposite,
  private val fileEditorManager: GuestFileEditorManager
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    if (composite.providerSequence.none()) {
      fileEditorManager.closeFile(composite.file, true)
    }
  }
}
