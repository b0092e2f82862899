/*
 * Reacts to editor tab switches by clearing add-method code vision state for the editor that was
 * left. The work runs in a coroutine on the injected scope. It maps the old editor's file to a
 * project and, inside a read action, to an already cached GoFile, so no PSI is built for it. It
 * then removes GO_IMPLEMENTED_METHOD_KEYS from that file and clears the editor's modification
 * stamp.
 */
package com.selradex.refactor.addInterfaceMethod

import com.selradex.psi.GoFile
import com.intellij.codeInsight.hints.codeVision.ModificationStampUtil
import com.intellij.openapi.application.readAction
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.ProjectLocator
import com.intellij.openapi.util.removeUserData
import com.intellij.psi.PsiDocumentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GoAddMethodToInterfaceCodeVisionEditorListener(private val cs: CoroutineScope) : FileEditorManagerListener {
  override fun selectionChanged(event: FileEditorManagerEvent) {
    cs.launch {
      val oldEditor = event.oldEditor ?: return@launch
      val oldFile = oldEditor.file ?: return@launch
      val project = ProjectLocator.getInstance().guessProjectForFile(oldFile) ?: return@launch
      // The document and PSI lookups must run under a read lock, which readAction provides.
      val file = readAction {
        val document = FileDocumentManager.getInstance().getDocument(oldFile) ?: return@readAction null
        PsiDocumentManager.getInstance(project).getCachedPsiFile(document) as? GoFile
      } ?: return@launch
      file.removeUserData(GO_IMPLEMENTED_METHOD_KEYS)
      // For a non-text editor the user data is already removed but no stamp is cleared.
      val editor = (event.oldEditor as? TextEditor)?.editor ?: return@launch
      ModificationStampUtil.clearModificationStamp(editor)
    }
  }
}
