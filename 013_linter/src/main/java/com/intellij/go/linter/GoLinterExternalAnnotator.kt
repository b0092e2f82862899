package com.intellij.go.linter

import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.go.linter.form.GoLinterList
import com.intellij.go.linter.platform.getEnvMap
import com.intellij.go.linter.platform.toRunningOSPath
import com.intellij.go.linter.quickfix.GoSimplifySimpleChanSelectFix
import com.intellij.go.linter.quickfix.GoSingleCaseSwitchFix
import com.intellij.go.linter.quickfix.GoSwapBinaryExprFix
import com.intellij.go.linter.quickfix.GoSwitchAddCaseFix
import com.intellij.go.linter.quickfix.GoWrapperFuncFix
import com.intellij.lang.annotation.AnnotationHolder
import com.intellij.lang.annotation.ExternalAnnotator
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil
import com.selradex.psi.GoBinaryExpr
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoExprSwitchStatement
import com.selradex.psi.GoFile
import com.selradex.psi.GoSelectStatement
import com.selradex.psi.GoSwitchStatement
import java.nio.charset.Charset
import java.nio.file.Path
import java.util.concurrent.CancellationException

/**
 * Runs golangci-lint over the package of a Go file and turns the issues it reports for that file into annotations,
 * with a quick fix where one fits the issue. It runs in the editor and, paired with [GoLinterInspection], in batch.
 */
class GoLinterExternalAnnotator : ExternalAnnotator<PsiFile, GoLinterExternalAnnotator.Result>() {
  /** One issue golangci-lint reported: the linter, its text and where (line and column are 1-based; column 0 means none). */
  data class Issue(val linter: String, val text: String, val severity: String, val fileName: String, val line: Int, val column: Int)

  /**
   * The issues of one run over a package, and how the linted file is named in them: matchName relative to the
   * package folder, or relativePkgPath/matchName relative to the project folder.
   */
  data class Result(val matchName: String, val relativePkgPath: String, val issues: List<Issue>)

  override fun getPairedBatchInspectionShortName(): String = GoLinterInspection.SHORT_NAME

  override fun collectInformation(file: PsiFile): PsiFile? = runBlockingCancellable { com.intellij.go.linter.collectInformation(file) }

  override fun doAnnotate(collectedInfo: PsiFile?): Result? = try {
    runBlockingCancellable { annotateFile(collectedInfo, this@GoLinterExternalAnnotator) }
  }
  catch (e: CancellationException) {
    // The document changed while the linter ran: its issues would point at outdated text.
    LOG.debug("golangci-lint run cancelled: ${e.message}")
    null
  }

  /** golangci-lint run with JSON on stdout, over the package folder, with the config file or else the chosen linters. */
  fun buildParameters(file: PsiFile): List<String> {
    val project = file.project
    val settings = GoLinterSettings.getInstance(project)
    val v2 = isSelectedLinterAtLeastV2(project)
    return buildList {
      add("run")
      if (v2) {
        add("--output.json.path=stdout")
        add("--show-stats=false")
      }
      else {
        add("--out-format=json")
      }
      val customConfig = settings.customConfigFile?.takeIfNotEmptyAnd { settings.useCustomConfigFile }
      if (customConfig != null) {
        add("-c")
        add(customConfig.toRunningOSPath())
      }
      else {
        add("--no-config")
        if (settings.enabledLinters.isNotEmpty()) {
          add(if (v2) "--default=none" else "--disable-all")
          add("-E")
          add(settings.enabledLinters.joinToString(","))
        }
      }
      add(".")
    }
  }

  fun buildEnvironment(file: PsiFile): Map<String, String> = file.project.getEnvMap(listOf("PATH", "GOPATH", "GO111MODULE"))

  /** Runs the linter (sharing the run with identical requests) and reads the issues from its JSON output. */
  suspend fun runAndProcessResult(
    project: Project,
    executablePath: String,
    packagePath: String,
    parameters: List<String>,
    environment: Map<String, String>,
    charset: Charset,
  ): List<Issue> {
    val result = project.service<MergingLinterExecutor>().execute(executablePath, packagePath, parameters, environment, charset)
    val json = result.stdout.lineSequence().firstOrNull { it.trimStart().startsWith("{") }
    if (json == null) {
      LOG.warn("golangci-lint in $packagePath gave no report. Return code: ${result.returnCode}, stderr: '${result.stderr}'")
      return emptyList()
    }
    return try {
      parseIssues(json)
    }
    catch (e: JsonSyntaxException) {
      LOG.warn("Cannot read the golangci-lint report of $packagePath", e)
      emptyList()
    }
    catch (e: IllegalStateException) {
      LOG.warn("Cannot read the golangci-lint report of $packagePath", e)
      emptyList()
    }
  }

  override fun apply(file: PsiFile, annotationResult: Result?, holder: AnnotationHolder) {
    if (annotationResult == null) return
    val names = setOf(
      annotationResult.matchName,
      if (annotationResult.relativePkgPath.isEmpty()) annotationResult.matchName
      else "${annotationResult.relativePkgPath}/${annotationResult.matchName}",
    )
    val text = file.text
    for (issue in annotationResult.issues) {
      if (issue.fileName.replace('\\', '/') !in names || issue.line < 1) continue
      val range = issueRange(text, issue) ?: continue
      val severity = if (issue.severity.equals("error", ignoreCase = true)) HighlightSeverity.ERROR else HighlightSeverity.WARNING
      var builder = holder.newAnnotation(severity, "${issue.text} (${issue.linter})").range(range)
      quickFix(file, range.startOffset, issue)?.let { builder = builder.withFix(it) }
      builder.create()
    }
  }

  companion object {
    private val LOG = Logger.getInstance(GoLinterExternalAnnotator::class.java)

    private fun isSelectedLinterAtLeastV2(project: Project): Boolean {
      val path: Path = project.service<GoLinterExecutableService>().path ?: return true
      // An executable whose version is not known yet is taken to be a current one.
      return service<GoLinterList>().findByPath(path)?.isAtLeastV2() ?: true
    }

    /** The issues of a golangci-lint JSON report: {"Issues": [{"FromLinter", "Text", "Severity", "Pos": {"Filename", "Line", "Column"}}]}. */
    internal fun parseIssues(json: String): List<Issue> {
      val issues = JsonParser.parseString(json).asJsonObject.get("Issues")
      if (issues == null || !issues.isJsonArray) return emptyList()
      return issues.asJsonArray.map { element ->
        val o = element.asJsonObject
        val pos = o.getAsJsonObject("Pos")
        Issue(
          linter = o.get("FromLinter")?.asString ?: "",
          text = o.get("Text")?.asString ?: "",
          severity = o.get("Severity")?.takeIf { it.isJsonPrimitive }?.asString ?: "",
          fileName = pos?.get("Filename")?.asString ?: "",
          line = pos?.get("Line")?.asInt ?: 0,
          column = pos?.get("Column")?.asInt ?: 0,
        )
      }
    }

    /** From the issue's column (or the line's first non-blank character) to the end of the line's text. */
    private fun issueRange(text: String, issue: Issue): TextRange? {
      var lineStart = 0
      repeat(issue.line - 1) {
        val next = text.indexOf('\n', lineStart)
        if (next < 0) return null
        lineStart = next + 1
      }
      val lineEnd = text.indexOf('\n', lineStart).let { if (it < 0) text.length else it }
      val line = text.substring(lineStart, lineEnd)
      val firstNonBlank = line.indexOfFirst { !it.isWhitespace() }.let { if (it < 0) 0 else it }
      val start = lineStart + if (issue.column > 0) minOf(issue.column - 1, line.length) else firstNonBlank
      val end = lineStart + line.trimEnd().length
      return if (end > start) TextRange(start, end) else TextRange(start, lineEnd)
    }

    private inline fun <reified T : PsiElement> at(file: PsiFile, offset: Int): T? =
      PsiTreeUtil.getParentOfType(file.findElementAt(offset), T::class.java, false)

    /** The quick fix for the kinds of issues the integration knows how to fix. */
    private fun quickFix(file: PsiFile, offset: Int, issue: Issue): IntentionAction? {
      val text = issue.text
      return when {
        // gosimple S1000
        text.contains("instead of `select` with a single case") ->
          at<GoSelectStatement>(file, offset)?.takeIf { it.commClauseList.size == 1 }?.let { GoSimplifySimpleChanSelectFix(it) }
        // gocritic singleCaseSwitch
        text.contains("should rewrite switch statement to if statement") ->
          at<GoSwitchStatement>(file, offset)?.let { GoSingleCaseSwitchFix(it) }
        // gocritic yodaStyleExpr, stylecheck ST1017
        text.contains("consider to change order in expression") || text.contains("don't use Yoda conditions") ->
          at<GoBinaryExpr>(file, offset)?.let { GoSwapBinaryExprFix(it) }
        // exhaustive: "missing cases in switch of type pkg.T: pkg.A, pkg.B"
        issue.linter == "exhaustive" && text.startsWith("missing cases in switch of type") -> {
          val statement = at<GoExprSwitchStatement>(file, offset) ?: return null
          val packagePrefix = (file as? GoFile)?.packageName?.let { "$it." }
          val cases = text.substringAfter(": ").split(",").joinToString(", ") {
            it.trim().let { case -> if (packagePrefix != null) case.removePrefix(packagePrefix) else case }
          }
          GoSwitchAddCaseFix(cases, statement)
        }
        // gocritic wrapperFunc: "use strings.ReplaceAll method in `strings.Replace(s, a, b, -1)`"
        issue.linter == "gocritic" && text.startsWith("wrapperFunc:") ->
          at<GoCallExpr>(file, offset)?.let { GoWrapperFuncFix(it) }
        else -> null
      }
    }
  }
}
