// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.endpoints

import com.intellij.openapi.module.Module
import com.intellij.psi.search.GlobalSearchScope

/** The endpoints of one module: its content, with its dependencies when libraries are asked for. */
class ModuleEndpointsFilter(val module: Module, val fromLibraries: Boolean, val fromTests: Boolean) : SearchScopeEndpointsFilter {
  override val transitiveSearchScope: GlobalSearchScope
    get() = if (fromLibraries) module.moduleContentWithDependenciesScope else GlobalSearchScope.projectScope(module.project)
}
