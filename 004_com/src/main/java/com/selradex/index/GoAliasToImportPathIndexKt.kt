/*
 * Declares the key of the alias-to-path index and reads it two ways: the paths bound to one alias
 * within a scope, and the aliases indexed anywhere in a project.
 */
@file:JvmName("GoAliasToImportPathIndexKt")

package com.selradex.index

import com.intellij.openapi.project.Project
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.indexing.FileBasedIndex
import com.intellij.util.indexing.ID

internal val ALIAS_TO_IMPORT_PATH_KEY = ID.create<String, String>("go.alias.to.import.path")

fun getImportPathsByAlias(scope: GlobalSearchScope, alias: String): Set<String> {
  val result = HashSet<String>()
  // Values arrive from each matching file in turn; the set drops duplicate paths, and returning
  // true keeps the scan going.
  FileBasedIndex.getInstance().processValues(ALIAS_TO_IMPORT_PATH_KEY, alias, null, { _, importPath ->
    result.add(importPath)
    true
  }, scope)
  return result
}

fun getAllAliases(project: Project): Set<String> {
  val result = LinkedHashSet<String>()
  // Keys come from a Java collection, so nulls are filtered before they reach the result.
  for (key in FileBasedIndex.getInstance().getAllKeys(ALIAS_TO_IMPORT_PATH_KEY, project)) {
    if (key != null) {
      result.add(key)
    }
  }
  return result
}
