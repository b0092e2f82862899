/*
 * Acts as a suspend lambda over a CoroutineScope. It opens a progress of vgoModules.size items and
 * runs each module's download inside one item step with a raw sub-reporter. It appends to the
 * caller's shared list when the downloader returns true.
 */
package com.selradex.vgo.mod.quickfix

import com.selradex.i18n.GoBundle
import com.selradex.vgo.project.VgoModule
import com.intellij.platform.util.progress.reportProgress
import com.intellij.platform.util.progress.reportRawProgress
import kotlinx.coroutines.CoroutineScope

// Downloads the dependencies of every module as one progress step each and collects the modules that got anything downloaded.
internal class VgoModuleDownloaderDownloadAllDependenciesClosure1x1(
  private val vgoModules: List<VgoModule>,
  private val downloader: VgoModuleDownloader,
  private val hasAnyDependencyDownloaded: MutableList<VgoModule>
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    val size = vgoModules.size
    // With three modules, the step texts carry positions 1, 2 and 3 out of 3, because the
    // zero-based index is shifted by one.
    scope.reportProgress(size) { reporter ->
      vgoModules.withIndex().toList().forEach { (index, vgoModule) ->
        val text = GoBundle.message("go.modules.automatic.dependencies.download.task.text",
                                    vgoModule.importPath, index + 1, vgoModules.size)
        reporter.itemStep(text) {
          reportRawProgress { innerReporter ->
            if (downloader.downloadAllDependenciesOfVgoModule(vgoModule, innerReporter)) {
              // Modules whose download returned false are not added, so the list only grows with
              // modules that got something downloaded.
              hasAnyDependencyDownloaded += vgoModule
            }
          }
        }
      }
    }
  }
}
