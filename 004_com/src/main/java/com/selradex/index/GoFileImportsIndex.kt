/*
 * Keys each Go file by the import paths it contains; the empty values carry nothing.
 */
package com.selradex.index

import com.intellij.util.indexing.ID

class GoFileImportsIndex : GoImportIndexBase() {

  override fun index(importPath: String, alias: String?, result: MutableMap<String, String>) {
    result[importPath] = ""
  }

  override fun getName(): ID<String, String> = GO_FILE_IMPORTS_INDEX_KEY
}
