/*
 * Restores a project's default settings, choosing how from a shared static flag array and the
 * frontend process role. With flags set, or outside a controller process, the helper runs on the
 * calling thread; otherwise it is launched on the EDT in the injected scope. A non-null I.G() then
 * stores a four-slot array, so later calls run directly.
 */
package com.jetbrains.thinclient.settings.defaults

import com.intellij.configurationStore.defaults.DefaultSettingsHelper
import com.intellij.configurationStore.defaults.DefaultSettingsService
import com.intellij.ide.G.I
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.platform.frontend.split.FrontendProcessInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ThinClientDefaultSettingsService(private val coroutineScope: CoroutineScope) : DefaultSettingsService {

  companion object {
    /**
     * Shared by every instance; null is the only state that lets a controller process reach the
     * EDT branch.
     */
    private var stateFlags: Array<String?>? = null

    // Replaces already present flags with a fresh array
    init {
      if (stateFlags != null) {
        stateFlags = arrayOfNulls(5)
      }
    }

    @JvmStatic
    fun setStateFlags(threeFlags: Array<String?>?) {
      stateFlags = threeFlags
    }

    @JvmStatic
    fun getStateFlags(): Array<String?>? {
      return stateFlags
    }
  }

  override fun restoreDefaultSettings(project: Project?) {
    val flags = getStateFlags()
    when {
      flags != null
      -> DefaultSettingsHelper.restoreDefaultSettings(project)
      FrontendProcessInfo.isController()
      -> coroutineScope.launch(Dispatchers.EDT, block = ThinClientDefaultSettingsServiceRestoreDefaultSettingsClosure(project))
      else
      -> DefaultSettingsHelper.restoreDefaultSettings(project)
    }
    if (I.G() != null) {
      setStateFlags(arrayOfNulls(4))
    }
  }
}
