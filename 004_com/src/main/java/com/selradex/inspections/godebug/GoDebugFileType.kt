/*
 * File type bound to `GoDebugLanguage`, named "Go Debug", with a localized description from
 * `GoBundle`, an empty default extension and no icon.
 */
package com.selradex.inspections.godebug

import com.selradex.i18n.GoBundle
import com.intellij.openapi.fileTypes.LanguageFileType
import javax.swing.Icon

object GoDebugFileType : LanguageFileType(GoDebugLanguage) {
    override fun getName(): String = "Go Debug"
    override fun getDescription(): String = GoBundle.message("filetype.go.debug.description")
    override fun getDefaultExtension(): String = ""
    override fun getIcon(): Icon? = null
}
