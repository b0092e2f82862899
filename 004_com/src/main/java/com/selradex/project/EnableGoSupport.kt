/*
 * Turns on Go support in each given module's settings, logging the module name first.
 */
package com.selradex.project

import com.intellij.openapi.module.Module

fun enableGoSupport(goModules: List<Module>) {
  for (module in goModules) {
    GoUnattendedConfiguratorBase.log.info("Enabled Go support for module '" + module.name + "'")
    val settings = GoModuleSettings.getInstance(module)
    settings.isGoSupportEnabled = true
  }
}
