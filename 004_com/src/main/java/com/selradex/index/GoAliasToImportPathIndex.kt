/*
 * Maps each import alias in a Go file to its path; blank and dot imports are skipped, and when an
 * alias repeats within a file the later path wins.
 */
package com.selradex.index

import com.intellij.util.indexing.ID

class GoAliasToImportPathIndex : GoImportIndexBase() {

  override fun getName(): ID<String, String> = ALIAS_TO_IMPORT_PATH_KEY

  override fun index(importPath: String, alias: String?, result: MutableMap<String, String>) {
    if (!alias.isNullOrEmpty() && alias != "_" && alias != ".") result[alias!!] = importPath
  }
}
