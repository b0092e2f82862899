/*
 * Links "--- FAIL: FuzzName/entry" to testdata/fuzz/FuzzName/entry under the working directory,
 * only when that file exists in the VFS.
 */
package com.selradex.execution.testing.frameworks.gofuzz

import com.intellij.openapi.project.Project
import java.util.regex.Pattern

class GoTestFuzzFuncFailureOnSeedFileConsoleFilter(project: Project, workDirUrl: String) :
  GoFuzzConsoleFilterBase(project, workDirUrl) {

  override val pattern: Pattern =
    Pattern.compile("--- FAIL: (?<fuzzCorpusFilePath>Fuzz\\w*?/\\w+)")
  override val pathPrefix: String = "testdata/fuzz/"
  override val checkFileExistence: Boolean = true
}
