/*
 * Links "=== RUN FuzzName/entry", after one or more spaces, to testdata/fuzz/FuzzName/entry, only
 * when that corpus file exists.
 */
package com.selradex.execution.testing.frameworks.gofuzz

import com.intellij.openapi.project.Project
import java.util.regex.Pattern

class GoTestFuzzFuncRunConsoleFilter(project: Project, workDirUrl: String) :
  GoFuzzConsoleFilterBase(project, workDirUrl) {

  override val pattern: Pattern =
    Pattern.compile("=== RUN( +)(?<fuzzCorpusFilePath>Fuzz\\w*?/\\w+)")

  override val pathPrefix: String = "testdata/fuzz/"
  override val checkFileExistence: Boolean = true
}
