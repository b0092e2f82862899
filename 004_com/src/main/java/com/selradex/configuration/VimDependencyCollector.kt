/*
 * Suggests a plugin dependency tagged "configuration" when a Vim configuration is detected, using
 * a localized reason built from the detector's result.
 */
package com.selradex.configuration

import com.selradex.i18n.GoBundle
import com.intellij.ide.plugins.DependencyCollector
import com.intellij.ide.plugins.DependencyInformation
import com.intellij.openapi.project.Project
import com.intellij.util.vim.VimConfigurationDetector

class VimDependencyCollector : DependencyCollector {
  override suspend fun collectDependencies(project: Project): Collection<DependencyInformation> {
    val reason = VimConfigurationDetector.detectVimrcConfiguration()?.let {
      GoBundle.message("go.vim.plugin.suggestion.reason", it)
    }

    // A null reason means no vimrc configuration was found, so an empty collection is returned.
    if (reason != null) {
      return listOf(DependencyInformation("configuration", reason))
    }

    return emptyList()
  }
}
