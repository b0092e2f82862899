/*
 * Defines the prefix index key, the prefix expansion used while indexing, and a lookup of files
 * whose imports fall under a given prefix.
 */
@file:JvmName("GoImportPathPrefixIndexKt")

package com.selradex.index

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.Processor
import com.intellij.util.indexing.FileBasedIndex
import com.intellij.util.indexing.ID

internal val IMPORT_PATH_PREFIX_KEY = ID.create<String, String>("go.import.path.prefix")

// Records the import path itself and every parent prefix obtained by cutting at '/'.
internal fun addImportPrefixes(importPath: String, result: MutableMap<String, String>) {
  // For "a/b/c" the loop stores "a/b/c", then "a/b", then "a"; for "/a" the cut at index 0 leaves
  // an empty string, which ends the loop.
  var importPath = importPath
  while (importPath.isNotEmpty()) {
    result[importPath] = ""
    val i = importPath.lastIndexOf("/")
    importPath = if (i == -1) "" else importPath.substring(0, i)
  }
}

fun processFilesContainingImportPrefix(scope: GlobalSearchScope, importPrefix: String, fileProcessor: Processor<in VirtualFile>): Boolean {
  // Prefixes match only at '/' boundaries: the key "a/b" finds files importing "a/b/c" but not
  // "a/bc".
  return FileBasedIndex.getInstance().processFilesContainingAllKeys(IMPORT_PATH_PREFIX_KEY, listOf(importPrefix), scope, null, fileProcessor)
}
