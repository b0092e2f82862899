// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.endpoints

import com.intellij.openapi.project.Project

interface EndpointsProjectModel {
  fun getModuleQueryTag(): String
  fun getModuleDisplayName(): String
  fun getSelectModulesTitle(): String
  fun getGroupByModuleTitleShort(): String
  fun getGroupByModuleTitleFull(): String
  fun getModuleEntities(project: Project): Collection<EndpointsModuleEntity>
  fun isTestModule(entity: EndpointsModuleEntity): Boolean
  fun createFilter(entity: EndpointsModuleEntity, fromLibraries: Boolean, fromTests: Boolean): EndpointsFilter
}
