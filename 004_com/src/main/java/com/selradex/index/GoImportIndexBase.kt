/*
 * Shared base for the Go import indexes. The indexer scans a Go file's imports, drops those with
 * empty paths, and passes each remaining import to the subclass's index method. That method writes
 * entries into one map per file, so a later import writing the same key replaces the earlier
 * entry. Keys and values are both strings, and the version and file-type filter set here apply to
 * every subclass.
 */
package com.selradex.index

import com.selradex.GoFileType
import com.selradex.util.scanFileContent
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.indexing.DataIndexer
import com.intellij.util.indexing.DefaultFileTypeSpecificInputFilter
import com.intellij.util.indexing.FileBasedIndexExtension
import com.intellij.util.indexing.FileContent
import com.intellij.util.io.EnumeratorStringDescriptor

abstract class GoImportIndexBase : FileBasedIndexExtension<String, String>() {
  override fun getKeyDescriptor() = EnumeratorStringDescriptor.INSTANCE!!

  override fun getIndexer() = DataIndexer<String, String, FileContent> { inputData ->
    val result = linkedMapOf<String, String>()
    val scanData = scanFileContent(inputData)
    for (goImport in scanData.imports) {
      val alias = goImport.alias
      val importPath = goImport.importPath
      // Because empty paths stop here, no subclass ever receives an empty import path.
      if (StringUtil.isNotEmpty(importPath)) {
        index(importPath, alias, result)
      }
    }
    result
  }

  protected abstract fun index(importPath: String, alias: String?, result: MutableMap<String, String>)

  override fun getValueExternalizer() = EnumeratorStringDescriptor.INSTANCE!!

  /**
   * Raising this number makes the platform rebuild all indexes derived from this base.
   */
  override fun getVersion() = 8

  override fun getInputFilter() = DefaultFileTypeSpecificInputFilter(GoFileType.INSTANCE)

  override fun dependsOnFileContent() = true
}
