/*
 * Gives the explain quick fixes a way to turn an editor text range into an IR location and to get
 * the project's maybe-nil inspection service.
 */
package com.selradex.dfa.inspections

import com.selradex.psi.GoFile
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.vfs.originalFileOrSelf
import com.intellij.rml.dfa.ir.IrLocation

internal fun TextRange.toLocation(file: GoFile, document: Document): IrLocation {
  // Uses the original virtual file's path when the file is a copy, so locations point at the real
  // file.
  val irFile = file.viewProvider.virtualFile.originalFileOrSelf().path

  val startOffset = this.startOffset
  val endOffset = this.endOffset

  val startLine = document.getLineNumber(startOffset)
  val startColumn = startOffset - document.getLineStartOffset(startLine)
  return IrLocation(irFile, startOffset, endOffset, startLine + 1, startColumn + 1)
}

internal fun Project.maybeNilInspectionService(): GoMaybeNilInspectionProjectService =
  service<GoMaybeNilInspectionProjectService>()
