/*
 * Downloads Go module dependencies for each module root of each given IntelliJ module, one root at
 * a time in map iteration order. A line is logged before and after every root.
 */
package com.selradex.project

import com.selradex.i18n.GoBundle
import com.selradex.vgo.mod.quickfix.VgoModuleDownloader
import com.intellij.openapi.application.writeIntentReadAction
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

suspend fun downloadDependencies(vgoModules: Map<Module, Collection<VirtualFile>>, project: Project) {
  for ((goModule, vgoModuleRoots) in vgoModules) {
    for (vgoModuleRoot in vgoModuleRoots) {
      GoUnattendedConfiguratorBase.log.info("Downloading Go module dependencies ($vgoModuleRoot)...")
      val title = GoBundle.message("go.command.line.inspection.project.configurator.download.dependencies")
      // The download call runs inside writeIntentReadAction, which suspends this coroutine until
      // that lock is held.
      writeIntentReadAction {
        // Only the root is wrapped; the wrapper's getDependencies throws NotImplementedError if
        // called.
        VgoModuleDownloader.downloadModule(project, goModule, DownloadDependenciesDummyModuleOrWorkspace(vgoModuleRoot), null, title, false)
      }
      GoUnattendedConfiguratorBase.log.info("Go module dependencies are downloaded ($vgoModuleRoot)")
    }
  }
}
