/*
 * Keeps a concurrent map from the ids a guest uses to backend FileEditor objects, where each entry
 * lasts only as long as the Lifetime given when it was registered. Model creation switches to the
 * EDT and hands off to BackendFileEditorHostCreateEditorModelAsyncClosure2, which stores a
 * BackendFileEditorSynchronizer in the editor's user data; getSynchronizer reads it back later.
 * Open requests reach the guest by setting the composite model's openWithFocus property. Each
 * ClientProjectSession gets its own host as a session service.
 */
package com.jetbrains.rdserver.fileEditors

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.fileEditor.ClientFileEditorManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.FileEditorCompositeModel
import com.jetbrains.rd.ide.model.FileEditorIdAndModel
import com.jetbrains.rd.ide.model.OpenWithFocusRequest
import com.jetbrains.rd.ide.model.RdFileEditorId
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

import org.jetbrains.annotations.ApiStatus

/**
 * When ClientFileEditorManager reports no client for the editor, this returns ClientId.localId, so
 * callers never receive null.
 */
@ApiStatus.Internal
fun getClientIdByFileEditor(editor: FileEditor): ClientId =
  ClientFileEditorManager.getClientId(editor) ?: ClientId.localId

/** The file editors of a guest's project session, by the ids the guest knows them by. */
class BackendFileEditorHost(val session: ClientProjectSession) {
  /**
   * A concurrent map lets registration, removal on termination and lookup happen on different
   * threads without extra locking.
   */
  private val editors = ConcurrentHashMap<RdFileEditorId, FileEditor>()

  fun registerEditor(id: RdFileEditorId, editor: FileEditor, lifetime: Lifetime) {
    editors[id] = editor
    // The two-argument remove deletes the entry only while it still maps to this editor, so an id
    // re-registered with a newer editor keeps its new mapping when the old lifetime ends.
    lifetime.onTermination { editors.remove(id, editor) }
  }

  /**
   * Returns null for ids that were never registered or whose lifetime has already terminated.
   */
  fun getEditor(id: RdFileEditorId): FileEditor? = editors[id]

  /** Makes the guest's model of [fileEditor] with the first model creator that accepts it. */
  suspend fun createEditorModel(fileEditorId: RdFileEditorId, file: VirtualFile, provider: FileEditorProvider, editorLifetime: Lifetime,
                                editorWithProvider: FileEditorWithProvider): FileEditorIdAndModel = withContext(Dispatchers.EDT) {
    BackendFileEditorHostCreateEditorModelAsyncClosure2(fileEditorId, this@BackendFileEditorHost, file, provider, editorLifetime,
                                                        editorWithProvider, editorWithProvider.fileEditor)(this)
  }

  /** Asks the guest to open the editors of [model]. */
  suspend fun requestEditorOpeningOnClient(model: FileEditorCompositeModel, openRequest: OpenWithFocusRequest) = coroutineScope {
    BackendFileEditorHostRequestEditorOpeningOnClientAsyncClosure2x2(model, openRequest)(this)
  }

  companion object {
    private val SYNCHRONIZER = Key.create<BackendFileEditorSynchronizer>("BackendFileEditorSynchronizer")

    fun getInstance(session: ClientProjectSession): BackendFileEditorHost = session.service()

    /**
     * Passing null clears the synchronizer stored on the editor.
     */
    fun setSynchronizer(editor: FileEditor, synchronizer: BackendFileEditorSynchronizer?) = editor.putUserData(SYNCHRONIZER, synchronizer)

    fun getSynchronizer(editor: FileEditor): BackendFileEditorSynchronizer? = editor.getUserData(SYNCHRONIZER)
  }
}
