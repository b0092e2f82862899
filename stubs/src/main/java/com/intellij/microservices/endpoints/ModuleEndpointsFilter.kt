// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.endpoints

import com.intellij.openapi.module.Module
import com.intellij.openapi.roots.TestSourcesFilter
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.DelegatingGlobalSearchScope
import com.intellij.psi.search.GlobalSearchScope

/** The endpoints of one module: its content, with its dependencies when libraries are asked for, its test sources when tests are. */
class ModuleEndpointsFilter(val module: Module, val fromLibraries: Boolean, val fromTests: Boolean) : SearchScopeEndpointsFilter {
  override val transitiveSearchScope: GlobalSearchScope
    get() {
      val scope = if (fromLibraries) module.moduleContentWithDependenciesScope else GlobalSearchScope.projectScope(module.project)
      return if (fromTests) scope else object : DelegatingGlobalSearchScope(scope) {
        override fun contains(file: VirtualFile) = super.contains(file) && !TestSourcesFilter.isTestSources(file, module.project)
      }
    }
}
