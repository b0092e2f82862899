package com.jetbrains.rdserver.undo

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rdserver.vfs.bind

/**
 * The project's undo manager on the backend. Undo and redo are done by the guests' frontends, which report them to
 * the undo spy; this manager runs none itself, so none is ever in progress here.
 */
class BackendUndoManager(private val project: Project) : UndoManager() {
  /** True while an undo or redo requested by the frontend is being done here. */
  val isFrontendRequestProcessing: Boolean get() = false

  override fun isUndoInProgress(): Boolean = false

  override fun isRedoInProgress(): Boolean = false

  /** The id by which the client of [session] knows the file of [docRef]. */
  fun getFileId(session: ClientAppSession, docRef: DocumentReference): RdFileId? {
    val file = docRef.file ?: docRef.document?.let { FileDocumentManager.getInstance().getFile(it) } ?: return null
    return file.bind(session)
  }
}
