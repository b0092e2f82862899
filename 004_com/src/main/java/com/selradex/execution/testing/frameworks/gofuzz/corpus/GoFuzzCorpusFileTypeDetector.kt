/*
 * Picks the corpus file type by content, not by name or extension. A file whose text starts with
 * the header line and its newline gets GoFuzzCorpusFileType; otherwise, or when the content is not
 * text, it returns null.
 */
package com.selradex.execution.testing.frameworks.gofuzz.corpus

import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.FileTypeRegistry
import com.intellij.openapi.util.io.ByteSequence
import com.intellij.openapi.vfs.VirtualFile

class GoFuzzCorpusFileTypeDetector : FileTypeRegistry.FileTypeDetector {
  override fun detect(file: VirtualFile, firstBytes: ByteSequence, firstCharsIfText: CharSequence?): FileType? =
    if (firstCharsIfText != null && firstCharsIfText.startsWith(HEADER_LINE)) GoFuzzCorpusFileType else null

  /**
   * Requests only enough leading characters to compare the header line: 16, counting the newline.
   */
  override fun getDesiredContentPrefixLength(): Int = HEADER_LINE.length

  companion object {
    const val HEADER_LINE = "go test fuzz v1\n"
  }
}
