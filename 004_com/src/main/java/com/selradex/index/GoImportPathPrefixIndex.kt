/*
 * Indexes each import path along with all of its parent prefixes, so files can be looked up by
 * prefix.
 */
package com.selradex.index

import com.intellij.util.indexing.ID

class GoImportPathPrefixIndex : GoImportIndexBase() {

  override fun getName(): ID<String, String> = IMPORT_PATH_PREFIX_KEY

  override fun index(importPath: String, alias: String?, result: MutableMap<String, String>) {
    addImportPrefixes(importPath, result)
  }
}
