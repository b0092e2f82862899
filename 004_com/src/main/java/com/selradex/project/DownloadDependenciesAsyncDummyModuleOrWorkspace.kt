package com.selradex.project

import com.selradex.vgo.project.VgoDependency
import com.selradex.vgo.project.VgoModuleOrWorkspace
import com.intellij.openapi.vfs.VirtualFile

/**
 * Carries only a root; reading dependencies always throws NotImplementedError.
 */
internal class DownloadDependenciesAsyncDummyModuleOrWorkspace(private val root: VirtualFile) : VgoModuleOrWorkspace {
  // VgoModuleOrWorkspace is a Java interface: its getters are overridden as functions.
  override fun getRoot(): VirtualFile = root
  override fun getDependencies(): Collection<VgoDependency> = throw NotImplementedError()
}
