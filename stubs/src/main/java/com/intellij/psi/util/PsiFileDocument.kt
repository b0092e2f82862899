// Stand-in for the host platform: only what this project calls.
@file:JvmName("PsiFileDocument")
package com.intellij.psi.util

import com.intellij.openapi.editor.Document
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile

/** The document of the file's text. */
val PsiFile.fileDocument: Document
  get() = PsiDocumentManager.getInstance(project).getDocument(this) ?: error("No document for $this")
