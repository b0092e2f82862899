/*
 * Exposes Go HTTP server endpoints to the IDE's endpoints view and URL navigation. The view first
 * asks getStatus whether the provider applies, then gets GoFile groups from getEndpointGroups,
 * then each file's endpoints from getEndpoints. Each GoEndpointData is then validated, presented,
 * navigated to and turned into a URL target. getModificationTracker returns the project's
 * GoLangModificationTracker, which tells callers when these results are out of date.
 */
package com.selradex.microservices.endpoints

import com.selradex.GoGeneratedIcons
import com.selradex.i18n.GoBundle
import com.selradex.microservices.GoLangModificationTracker
import com.selradex.psi.GoFile
import com.selradex.sdk.GoSdkUtil
import com.intellij.microservices.endpoints.EndpointType
import com.intellij.microservices.endpoints.EndpointTypes
import com.intellij.microservices.endpoints.EndpointsFilter
import com.intellij.microservices.endpoints.EndpointsProvider
import com.intellij.microservices.endpoints.EndpointsUrlTargetProvider
import com.intellij.microservices.endpoints.FrameworkPresentation
import com.intellij.microservices.endpoints.SearchScopeEndpointsFilter
import com.intellij.microservices.endpoints.presentation.HttpMethodPresentation
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.navigation.ItemPresentation
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ModificationTracker
import com.intellij.psi.PsiElement
import org.jetbrains.annotations.VisibleForTesting

@VisibleForTesting
internal class GoHttpEndpointsProvider : EndpointsUrlTargetProvider<GoFile, GoEndpointData> {

  /**
   * pathName is a fixed identifier, while name is the localized title taken from the message
   * bundle.
   */
  override val presentation: FrameworkPresentation = FrameworkPresentation(
    pathName = "GoHttpServer",
    /*http server*/
    name = GoBundle.message("go.microservices.http.server.endpoint.title"),
    icon = GoGeneratedIcons.GO
  )

  override val endpointType: EndpointType = EndpointTypes.HTTP_SERVER_TYPE

  override fun getStatus(project: Project): EndpointsProvider.Status {
    // The provider is available once the project has at least one Go module; with none it reports
    // UNAVAILABLE.
    val hasAnyApplicableGoModules = GoSdkUtil.getGoModules(project).isNotEmpty()
    return if (hasAnyApplicableGoModules) EndpointsProvider.Status.AVAILABLE
    else EndpointsProvider.Status.UNAVAILABLE
  }

  override fun getEndpointGroups(project: Project, filter: EndpointsFilter): Iterable<GoFile> {
    // Only scope-based filters are served; any other filter yields no groups and so no endpoints.
    if (filter !is SearchScopeEndpointsFilter) return emptyList()
    return findPotentialFilesWithEndpoints(project, filter.transitiveSearchScope)
  }

  override fun getEndpoints(group: GoFile): Iterable<GoEndpointData> {
    return getOrComputeEndpointsInFile(group)
  }

  override fun isValidEndpoint(group: GoFile, endpoint: GoEndpointData): Boolean {
    // A null sourcePsi counts as invalid, as does a file that is no longer valid.
    return group.isValid && endpoint.sourcePsi?.isValid == true
  }

  override fun getEndpointPresentation(group: GoFile, endpoint: GoEndpointData): ItemPresentation {
    return HttpMethodPresentation(
      url = endpoint.url,
      methods = endpoint.httpMethods,
      fallbackIcon = GoGeneratedIcons.GO
    )
  }

  override fun getDocumentationElement(group: GoFile, endpoint: GoEndpointData): PsiElement? =
    null

  override fun getNavigationElement(group: GoFile, endpoint: GoEndpointData): PsiElement? =
    endpoint.sourcePsi

  /**
   * Each endpoint maps to exactly one URL target.
   */
  override fun getUrlTargetInfo(group: GoFile, endpoint: GoEndpointData): Iterable<UrlTargetInfo> =
    listOf(GoUrlTargetInfo.from(endpoint))

  override fun getModificationTracker(project: Project): ModificationTracker =
    project.service<GoLangModificationTracker>()
}
