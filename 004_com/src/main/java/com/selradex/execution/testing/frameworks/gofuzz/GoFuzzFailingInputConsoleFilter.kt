/*
 * Links the path printed after "Failing input written to" to a file directly under the working
 * directory, without checking that it exists.
 */
package com.selradex.execution.testing.frameworks.gofuzz

import com.intellij.openapi.project.Project
import java.util.regex.Pattern

class GoFuzzFailingInputConsoleFilter(project: Project, workDirUrl: String) :
  GoFuzzConsoleFilterBase(project, workDirUrl) {

  override val pattern: Pattern = Pattern.compile("Failing input written to (?<fuzzCorpusFilePath>.*)")
  override val pathPrefix: String = ""
}
