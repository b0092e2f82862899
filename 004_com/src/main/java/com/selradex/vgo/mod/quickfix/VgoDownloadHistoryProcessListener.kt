/*
 * Watches a `go mod download` process and turns its output into user-facing messages and a module
 * sync. While the process runs, stderr lines starting with "# " become progress text. Once it
 * finishes, apply parses the collected stdout as concatenated JSON objects. It reports each
 * downloaded module and each error to the given handler, and syncs modules if any download
 * succeeded. The companion also offers a check for whether any successfully downloaded module is
 * missing locally from a vgo module's dependencies.
 */
package com.selradex.vgo.mod.quickfix

import com.selradex.util.GoHistoryProcessListener
import com.selradex.vgo.project.VgoDependency
import com.selradex.vgo.project.VgoDependencyImpl
import com.selradex.vgo.project.VgoModule
import com.selradex.vgo.project.VgoModuleOrWorkspace
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessOutputTypes
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.text.StringUtil
import com.intellij.platform.util.progress.RawProgressReporter
import java.io.IOException
import java.io.StringReader

class VgoDownloadHistoryProcessListener(
  private val myProject: Project,
  private val myModule: Module?,
  private val myVgoModuleOrWorkspace: VgoModuleOrWorkspace,
  private val progressReporter: RawProgressReporter? = null,
) : GoHistoryProcessListener() {
  override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
    // Called first so the base listener still records every chunk before any progress handling.
    super.onTextAvailable(event, outputType)
    val prefix = "# "
    if (progressReporter != null && outputType == ProcessOutputTypes.STDERR) {
      val text = event.text
      // Only prefixed lines update progress; "# example.com/m" would show as "example.com/m".
      if (text.startsWith(prefix)) {
        progressReporter.text(text.removePrefix(prefix))
      }
    }
  }

  /**
   * Output is shown only when the process did not finish successfully.
   */
  override fun shouldShowOutput(isFinishedSuccessfully: Boolean): Boolean = !isFinishedSuccessfully

  override fun apply(listener: ProcessHandler) {
    val output = stdout
    val downloadResults = parseDownloadOutput(output)
    if (downloadResults.isNotEmpty()) {
      // A result counts as successful exactly when its Error is null.
      val (successfulResults, erroneousResults) = downloadResults.partition { it.Error == null }
      for (result in successfulResults) {
        listener.notifyTextAvailable("Downloaded ${result.Path}@${result.Version}\n", ProcessOutputTypes.STDOUT)
      }
      for (result in erroneousResults) {
        listener.notifyTextAvailable("Error: ${result.Error}\n", ProcessOutputTypes.STDERR)
      }
      // Sync runs only if at least one module downloaded; a run with only errors triggers none.
      if (successfulResults.isNotEmpty()) {
        VgoSyncDependencyFix.syncModules(
          myProject,
          myModule,
          myVgoModuleOrWorkspace,
          false,
          true,
        )
      }
    }
    else {
      // Reached when nothing was parsed, either because stdout was empty or because parsing
      // failed, so the raw stdout lines are echoed.
      for (line in output) {
        listener.notifyTextAvailable(line, ProcessOutputTypes.STDOUT)
      }
    }
    // Collected stderr is forwarded in every case, whatever the parse result.
    for (error in stderr) {
      listener.notifyTextAvailable(error, ProcessOutputTypes.STDERR)
    }
  }

  companion object {
    private val LOG = Logger.getInstance(VgoDownloadHistoryProcessListener::class.java)

    /**
     * Returns true when a successful result with a Dir has a Path that is absent from the module's
     * dependencies, or that maps to a dependency whose dirPath is null. Replacement targets are
     * also keyed by their own import path, so a download of a replaced module still matches a
     * dependency.
     */
    fun hasAnyDependencyDownloaded(vgoModule: VgoModule, output: List<String>): Boolean {
      val dependencyMap = mutableMapOf<String?, VgoDependency>()
      for (dep in vgoModule.dependencies) {
        dependencyMap[dep.importPath] = dep
        val replace = (dep as? VgoDependencyImpl)?.replace
        if (replace != null && dep.importPath != replace.importPath) {
          dependencyMap[replace.importPath] = replace
        }
      }
      val downloadResults = parseDownloadOutput(output)
      for (result in downloadResults) {
        if (result.Dir != null && result.Error == null) {
          val dependency = dependencyMap[result.Path]
          if (dependency == null
              || dependency is VgoDependencyImpl && dependency.dirPath == null) {
            return true
          }
        }
      }
      return false
    }

    fun parseDownloadOutput(jsonOutput: List<String>): Collection<ModuleDownloadResult> {
      val downloadResults = ArrayList<ModuleDownloadResult>()
      if (jsonOutput.isNotEmpty()) {
        val gson = Gson()
        // The lines are joined with no separator and read as one stream.
        val stringReader = StringReader(StringUtil.join(jsonOutput, ""))
        try {
          // The output is a sequence of concatenated JSON objects, so it is read leniently one by one
          JsonReader(stringReader).use { jsonReader ->
            jsonReader.isLenient = true
            // Each fromJson call consumes one object, so the loop reads objects until the input
            // ends.
            while (jsonReader.peek() != JsonToken.END_DOCUMENT) {
              val downloadedModule = gson.fromJson<ModuleDownloadResult>(jsonReader, ModuleDownloadResult::class.java)!!
              downloadResults.add(downloadedModule)
            }
          }
        }
        catch (e: JsonParseException) {
          // A parse or read failure discards every result, including those read before the error,
          // and returns an empty list.
          LOG.error("Failed to parse `go mod download` output", e)
          return emptyList()
        }
        catch (e: IOException) {
          LOG.error("Failed to read `go mod download` output", e)
          return emptyList()
        }
      }
      return downloadResults
    }

    /**
     * Field names are capitalized to match the JSON keys, which Gson maps by field name.
     */
    class ModuleDownloadResult {
      var Path: String? = null
      var Version: String? = null
      var Error: String? = null
      var Dir: String? = null
    }
  }
}
