/*
 * Maps each import path in a Go file to its alias, storing an empty string when the import has
 * none.
 */
package com.selradex.index

import com.intellij.util.indexing.ID

class GoImportPathToAliasIndex : GoImportIndexBase() {

  override fun getName(): ID<String, String> = IMPORT_PATH_TO_ALIAS_KEY

  override fun index(importPath: String, alias: String?, result: MutableMap<String, String>) {
    result[importPath] = alias ?: ""
  }
}
