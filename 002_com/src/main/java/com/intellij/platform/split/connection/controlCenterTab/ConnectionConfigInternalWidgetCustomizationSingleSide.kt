package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime

/** A tab of the internal connection settings widget for one side of the connection; tabs are extensions. */
interface ConnectionConfigInternalWidgetCustomizationSingleSide {
  fun isAvailable(project: Project): Boolean

  fun getControl(lifetime: Lifetime, project: Project): BeControl

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<ConnectionConfigInternalWidgetCustomizationSingleSide> =
      ExtensionPointName("com.intellij.platform.split.connectionConfigInternalWidgetCustomization")
  }
}
