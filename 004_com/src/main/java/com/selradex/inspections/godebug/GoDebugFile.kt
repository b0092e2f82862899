/*
 * Root PSI file for `GoDebugLanguage` content, which reports `GoDebugFileType` as its file type so
 * the platform treats it accordingly.
 */
package com.selradex.inspections.godebug

import com.intellij.extapi.psi.PsiFileBase
import com.intellij.openapi.fileTypes.FileType
import com.intellij.psi.FileViewProvider

class GoDebugFile(fileViewProvider: FileViewProvider) : PsiFileBase(fileViewProvider, GoDebugLanguage) {
    override fun getFileType(): FileType = GoDebugFileType
}
