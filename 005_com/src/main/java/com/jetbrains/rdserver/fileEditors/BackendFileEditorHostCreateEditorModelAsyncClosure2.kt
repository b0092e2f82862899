/*
 * Builds the guest model for one backend editor. It picks the first model creator that accepts the
 * file and provider, then creates the model and attaches a synchronizer to the editor. Finally it
 * pairs the model with the editor id.
 */
package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.application.writeIntentReadAction
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.FileEditorIdAndModel
import com.jetbrains.rd.ide.model.RdFileEditorId
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope

internal class BackendFileEditorHostCreateEditorModelAsyncClosure2(
  private val fileEditorId: RdFileEditorId,
  private val host: BackendFileEditorHost,
  private val file: VirtualFile,
  private val provider: FileEditorProvider,
  private val editorLifetime: Lifetime,
  private val editorWithProvider: FileEditorWithProvider,
  private val fileEditor: FileEditor
) : suspend (CoroutineScope) -> FileEditorIdAndModel {
  override suspend fun invoke(scope: CoroutineScope): FileEditorIdAndModel {
    // The !! throws if no registered creator accepts the session, file and provider.
    val creator = BackendFileEditorModelCreator.EP.findFirstSafe { it.accept(host.session, file, provider) }!!
    // Model creation, synchronizer construction and storing it on the editor all run in one
    // write-intent read action. Any synchronizer stored on the editor before is replaced.
    val model = writeIntentReadAction {
      val model = creator.createModel(host.session, editorLifetime, editorWithProvider)
      val synchronizer = BackendFileEditorSynchronizer(host.session, fileEditor, fileEditorId, model, editorLifetime)
      BackendFileEditorHost.setSynchronizer(fileEditor, synchronizer)
      model
    }
    return FileEditorIdAndModel(fileEditorId, model)
  }
}
