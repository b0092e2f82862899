package com.selradex.project

import com.selradex.vgo.project.VgoDependency
import com.selradex.vgo.project.VgoModuleOrWorkspace
import com.intellij.openapi.vfs.VirtualFile

/**
 * Carries only a root; reading dependencies always throws NotImplementedError.
 */
internal class DownloadDependenciesAsyncDummyModuleOrWorkspace(override val root: VirtualFile) : VgoModuleOrWorkspace {
  override val dependencies: Collection<VgoDependency> get() = throw NotImplementedError()
}
