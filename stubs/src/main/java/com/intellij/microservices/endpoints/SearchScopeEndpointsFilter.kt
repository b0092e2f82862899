// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.endpoints

import com.intellij.psi.search.GlobalSearchScope

interface SearchScopeEndpointsFilter : EndpointsFilter {
  val transitiveSearchScope: GlobalSearchScope
}
