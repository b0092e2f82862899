/*
 * Project service that writes a Go overlay JSON file mapping go.mod and go.sum to a module's
 * canonical file paths, and returns the file's path. Concurrent requests for one module share a
 * single lazily started coroutine in the service's scope. If either file is missing, no overlay is
 * made.
 */
package com.selradex.execution.scratch

import com.selradex.execution.GoWslUtil
import com.selradex.util.GoUtil
import com.selradex.vgo.project.VgoModule
import com.intellij.openapi.application.readAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.util.io.FileUtil

import java.io.File
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

@Service(Service.Level.PROJECT)
class GoScratchOverlayService(private val cs: CoroutineScope) {
  private val scheduledOverlays: MutableMap<VgoModule, Deferred<String>> = ConcurrentHashMap()

  fun getOverlayFilePathForModule(module: VgoModule): String? = runBlockingCancellable {
    val vgoFiles = findVgoFiles(module) ?: return@runBlockingCancellable null
    // One Deferred per module; LAZY start runs it only once awaited, and the completion handler
    // removes it, so each later call regenerates the file.
    val overlayFuture = scheduledOverlays.computeIfAbsent(module) { cs.async(start = CoroutineStart.LAZY) { computeOverlayFile(module, vgoFiles) }.also { it.invokeOnCompletion { scheduledOverlays.remove(module) } } }
    overlayFuture.await()
  }

  private fun computeOverlayFile(module: VgoModule, vgoFiles: VgoFiles): String {
    val targetDir = GoUtil.getGoLandTempDirectory().toFile()
    val patchedImportPath = module.importPath.replace("/", "__")
    // The root-path hash separates modules with equal import paths; slashes become __, e.g.
    // example.com/a gives overlay_for_example.com__a_<hash>.json.
    val moduleLocationHash = Integer.toHexString(module.root.path.hashCode())
    val overlayFile = File(targetDir, "overlay_for_${patchedImportPath}_${moduleLocationHash}.json")

    val wsl = GoWslUtil.getWsl(vgoFiles.goMod.canonicalPath)
    val overlayString = GO_OVERLAY_FILE_TEMPLATE.format(
      vgoFiles.goMod.canonicalPath?.patchForWSL(wsl),
      vgoFiles.goSum.canonicalPath?.patchForWSL(wsl)
    )

    // append = false replaces any earlier overlay for the module.
    FileUtil.writeToFile(overlayFile, overlayString, false)
    return overlayFile.absolutePath.patchForWSL(wsl)
  }

  private suspend fun findVgoFiles(module: VgoModule): VgoFiles? {
    return readAction {
      val goModFile = module.root.findChild("go.mod") ?: return@readAction null
      val goSumFile = module.root.findChild("go.sum") ?: return@readAction null
      VgoFiles(goModFile, goSumFile)
    }
  }
}
