/*
 * Usage popup for Go that runs in a child of the project's popup coroutine scope. It reads its
 * grouping settings from the application-level GoShowUsagesSettings service.
 */
package com.selradex.usages

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.util.coroutines.childScope
import com.intellij.usages.UsageViewSettings
import com.intellij.usages.impl.UsageViewPopup

internal class GoUsageViewPopup(project: Project)
  : UsageViewPopup(project, project.service<GoUsageViewPopupFactoryCoroutineScopeHolder>().coroutineScope.childScope()) {
  override fun getUsageViewSettings(): UsageViewSettings {
    val serviceClass = when {
      else -> GoShowUsagesSettings::class.java
    }

    val application = ApplicationManager.getApplication()
    // A missing service throws, with a message naming the class, its classloader and the current
    // client ID.
    return (application.getService(serviceClass) ?: throw RuntimeException(
      "Cannot find service ${serviceClass.name} (classloader=${serviceClass.classLoader}, client=${ClientId.currentOrNull})")).state
  }
}
