/*
 * Matches Go's console line for a failing seed corpus entry, capturing the entry path in the
 * fuzzCorpusFilePath group and giving testdata/fuzz/ as the path prefix to
 * GoFuzzConsoleFilterBase.
 */
package com.selradex.execution.testing.frameworks.gofuzz

import com.intellij.openapi.project.Project

import java.util.regex.Pattern

class GoTestSeedCorpusFailureConsoleFilter(project: Project, workDirUrl: String) : GoFuzzConsoleFilterBase(project, workDirUrl) {
  override val pattern: Pattern = Pattern.compile("failure while testing seed corpus entry: (?<fuzzCorpusFilePath>.*)")

  override val pathPrefix: String = "testdata/fuzz/"
}
