/*
 * Turns console lines that name a fuzz corpus or failing-input file into clickable file links.
 * Subclasses supply a regex with a fuzzCorpusFilePath group, a prefix placed between the working
 * directory URL and the captured path, and whether the file must already exist. Only the captured
 * path is highlighted.
 */
package com.selradex.execution.testing.frameworks.gofuzz

import com.intellij.execution.filters.Filter
import com.intellij.execution.filters.UrlFilter
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFileManager
import java.util.regex.Pattern

abstract class GoFuzzConsoleFilterBase(
  private val project: Project,
  private val workingDirectoryUrl: String,
) : Filter {
  protected abstract val pattern: Pattern
  protected abstract val pathPrefix: String
  protected open val checkFileExistence: Boolean = false

  override fun applyFilter(line: String, entireLength: Int): Filter.Result? {
    val matcher = pattern.matcher(line)
    if (!matcher.find()) return null
    // entireLength ends at this line's end, so e.g. 120 minus a 20-char line puts the line at 100,
    // and group 5..10 becomes 105..110.
    val startPos = entireLength - line.length
    val path = matcher.group("fuzzCorpusFilePath")
    val uriOrNull = "$workingDirectoryUrl/${pathPrefix}${path}"
    if (checkFileExistence && VirtualFileManager.getInstance().findFileByUrl(uriOrNull) == null) return null
    val fileUrl = UrlFilter.FileUrlHyperlinkInfo(
      project,
      VfsUtilCore.urlToPath(uriOrNull),
      0,
      0,
      uriOrNull,
      false
    )
    val start = matcher.start("fuzzCorpusFilePath")
    val end = matcher.end("fuzzCorpusFilePath")
    return Filter.Result(startPos + start, startPos + end, fileUrl)
  }
}
