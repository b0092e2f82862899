/*
 * A suspending closure that restores the default settings for the given project, which may be
 * null.
 */
package com.jetbrains.thinclient.settings.defaults

import com.intellij.configurationStore.defaults.DefaultSettingsHelper
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

// Restores the default settings on the EDT.
internal class ThinClientDefaultSettingsServiceRestoreDefaultSettingsClosure(
  private val project: Project?,
) : suspend (CoroutineScope) -> Unit {
  /**
   * The scope argument is not used; only the project is passed on.
   */
  override suspend fun invoke(scope: CoroutineScope) {
    DefaultSettingsHelper.restoreDefaultSettings(project)
  }
}
