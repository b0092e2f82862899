/*
 * Turns the text of a VgoRelativeFilePath into IntelliJ file references placed over its unquoted
 * part, and adds extension helpers that check for a leading "./" or resolve the path through the
 * set of its first reference.
 */
package com.selradex.vgo.mod.psi.impl

import com.selradex.psi.impl.manipulator.GoStringManipulator
import com.selradex.vgo.mod.psi.VgoRelativeFilePath
import com.intellij.openapi.util.Condition
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet

class VgoRelativeFilePathReferenceSet(str: String, filePath: VgoRelativeFilePath, startInElement: Int)
  : FileReferenceSet(str, filePath, startInElement, null, true) {

  /**
   * Completion proposes only file system items that pass DIRECTORY_FILTER.
   */
  override fun getReferenceCompletionFilter(): Condition<PsiFileSystemItem> = DIRECTORY_FILTER

  override fun supportsExtendedCompletion() = false

  companion object {
    @JvmStatic
    fun allRefsFromFilePath(filePath: VgoRelativeFilePath): Array<FileReference> {
      // A path with neither an identifier nor a string child yields no references.
      val value = filePath.identifierOrString ?: return FileReference.EMPTY
      val text = value.text
      val range = GoStringManipulator.unquotedRange(text)
      val s = range.substring(text)
      // Passing range.startOffset lines every reference up with the unquoted text inside the
      // element rather than with its quote.
      return VgoRelativeFilePathReferenceSet(s, filePath, range.startOffset).allReferences
    }

    @JvmStatic
    fun VgoRelativeFilePath.isRelativeToModuleRoot() = identifierOrString?.text?.let {
      GoStringManipulator.unquote(it).startsWith("./")
    } ?: false

    @JvmStatic
    fun VgoRelativeFilePath.resolveFileReference() = this.references.firstOrNull()?.fileReferenceSet?.resolve()

    @JvmStatic
    fun VgoRelativeFilePath.hasResolvableFileReference() = resolveFileReference() != null

  }
}
