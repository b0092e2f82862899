/*
 * Closes the captured composite's file from a coroutine by calling closeFile with true as its
 * second argument.
 */
package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.fileEditor.FileEditorComposite
import com.intellij.openapi.fileEditor.impl.EditorComposite
import kotlinx.coroutines.CoroutineScope

internal class GuestFileEditorManagerPostProcessClosure2(
  private val fileEditorManager: GuestFileEditorManager,
  private val composite: FileEditorComposite
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // The cast requires an EditorComposite; any other FileEditorComposite fails with
    // ClassCastException before closing.
    fileEditorManager.closeFile((composite as EditorComposite).file, true)
  }
}
