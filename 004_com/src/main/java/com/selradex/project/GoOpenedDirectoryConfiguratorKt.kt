/*
 * Collects candidate GOPATH roots: user-defined library roots first, then either environment
 * GOPATH roots plus the default GOPATH, or, when the project has a WSL distribution, its GOPATH
 * URLs resolved to virtual files.
 */
@file:JvmName("GoOpenedDirectoryConfiguratorKt")

package com.selradex.project

import com.selradex.execution.GoWslUtil
import com.selradex.sdk.GoSdkUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.util.SmartList
import com.intellij.util.containers.addIfNotNull

internal fun getGoPathRoots(project: Project): List<VirtualFile> {
  val roots = SmartList<VirtualFile>()

  roots.addAll(GoApplicationLibrariesService.getUserDefinedLibraries())

  when (val wsl = GoWslUtil.getWsl(project)) {
    null ->
      roots.addAll(GoSdkUtil.getGoPathsRootsFromEnvironment(project, null))
        .run { roots.addIfNotNull(GoSdkUtil.getDefaultGoPath()) }
    else ->
      roots.addAll(GoWslUtil.getGoPathUrls(wsl).mapNotNull { VirtualFileManager.getInstance().findFileByUrl(it) })
  }

  return roots
}
