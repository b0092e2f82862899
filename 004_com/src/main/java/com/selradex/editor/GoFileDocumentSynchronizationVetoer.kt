/*
 * Lets the platform reload a file's document from disk unless the file is marked to block it.
 */
package com.selradex.editor

import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileDocumentSynchronizationVetoer
import com.intellij.openapi.vfs.VirtualFile

class GoFileDocumentSynchronizationVetoer : FileDocumentSynchronizationVetoer() {
  /**
   * Only a stored true blocks reload; an unset flag or false allows it.
   */
  override fun mayReloadFileContent(file: VirtualFile, document: Document): Boolean = file.getUserData(GO_VETO_FILE_RELOAD) != true
}
