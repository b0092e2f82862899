// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.endpoints

import com.intellij.navigation.ItemPresentation
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ModificationTracker
import com.intellij.psi.PsiElement

interface EndpointsProvider<Group : Any, Endpoint : Any> {
  enum class Status { UNAVAILABLE, AVAILABLE, HAS_ENDPOINTS }

  val presentation: FrameworkPresentation
  val endpointType: EndpointType

  fun getStatus(project: Project): Status
  fun getEndpointGroups(project: Project, filter: EndpointsFilter): Iterable<Group>
  fun getEndpoints(group: Group): Iterable<Endpoint>
  fun isValidEndpoint(group: Group, endpoint: Endpoint): Boolean
  fun getEndpointPresentation(group: Group, endpoint: Endpoint): ItemPresentation
  fun getDocumentationElement(group: Group, endpoint: Endpoint): PsiElement? = null
  fun getNavigationElement(group: Group, endpoint: Endpoint): PsiElement? = null
  fun getModificationTracker(project: Project): ModificationTracker
}
