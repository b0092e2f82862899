/*
 * Describes Go endpoints to the endpoints view as grouped by module. Each project module becomes a
 * DefaultEndpointsModule entity. The filter for an entity is a ModuleEndpointsFilter on its
 * module, with the library and test flags passed through unchanged. Display texts come from
 * GoBundle, and no module is ever reported as a test module.
 */
package com.selradex.microservices.endpoints

import com.selradex.i18n.GoBundle
import com.intellij.microservices.endpoints.DefaultEndpointsModule
import com.intellij.microservices.endpoints.EndpointsFilter
import com.intellij.microservices.endpoints.EndpointsModuleEntity
import com.intellij.microservices.endpoints.EndpointsProjectModel
import com.intellij.microservices.endpoints.ModuleEndpointsFilter
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project

class GoEndpointsProjectModel : EndpointsProjectModel {
  override fun getModuleQueryTag(): String = "module"

  override fun getModuleDisplayName(): String = GoBundle.message("go.microservices.endpoints.module-display-name")

  override fun getSelectModulesTitle(): String = GoBundle.message("go.microservices.endpoints.select-modules-title")

  override fun getGroupByModuleTitleShort(): String = GoBundle.message("go.microservices.endpoints.group-by-module-title.short")

  override fun getGroupByModuleTitleFull(): String = GoBundle.message("go.microservices.endpoints.group-by-module-title.full")

  override fun getModuleEntities(project: Project): Collection<EndpointsModuleEntity> {
    // Builds one entity per module, in the order ModuleManager returns them.
    return ModuleManager.getInstance(project).modules.map {
      DefaultEndpointsModule(it)
    }
  }

  override fun isTestModule(entity: EndpointsModuleEntity): Boolean =
    false

  override fun createFilter(entity: EndpointsModuleEntity, fromLibraries: Boolean,
                            fromTests: Boolean): EndpointsFilter {
    // The cast holds for entities made by getModuleEntities. Any other entity type throws
    // ClassCastException.
    val module = (entity as DefaultEndpointsModule).module
    return ModuleEndpointsFilter(module, fromLibraries, fromTests)
  }
}
