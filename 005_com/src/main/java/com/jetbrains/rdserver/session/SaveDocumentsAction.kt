/*
 * Saves all unsaved documents from a coroutine by switching into an EDT write action.
 */
package com.jetbrains.rdserver.session

import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.fileEditor.FileDocumentManager

private class SaveDocumentsAction {
  suspend fun saveAll() {
    // Saving documents changes the model, so it must run under write access on the EDT.
    edtWriteAction {
      saveDocuments()
    }
  }

  private fun saveDocuments() {
    val fileDocumentManager = FileDocumentManager.getInstance()
    fileDocumentManager.saveAllDocuments()
  }
}
