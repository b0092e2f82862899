package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.fileEditor.FileEditor
import com.jetbrains.rd.ide.model.FileEditorModel
import com.jetbrains.rd.ide.model.RdFileEditorId
import com.jetbrains.rd.util.lifetime.Lifetime

/** Ties a backend file editor to the model the guest shows it by, for as long as [lifetime] lives. */
class BackendFileEditorSynchronizer(
  val session: ClientProjectSession,
  val fileEditor: FileEditor,
  val fileEditorId: RdFileEditorId,
  val model: FileEditorModel,
  lifetime: Lifetime,
) {
  init {
    BackendFileEditorHost.getInstance(session).registerEditor(fileEditorId, fileEditor, lifetime)
    lifetime.onTermination { BackendFileEditorHost.setSynchronizer(fileEditor, null) }
  }
}
