/*
 * Turns on refactoring code vision hints for renames in Go files only, and turns off
 * change-signature hints for every file type.
 */
package com.selradex.refactor.suggested

import com.selradex.GoFileType
import com.intellij.openapi.fileTypes.FileType
import com.intellij.refactoring.RefactoringCodeVisionSupport

class GoRefactoringCodeVisionSupport: RefactoringCodeVisionSupport() {
  override fun supportsRename(fileType: FileType): Boolean {
    return fileType == GoFileType.INSTANCE
  }

  override fun supportsChangeSignature(fileType: FileType): Boolean {
    return false
  }
}
