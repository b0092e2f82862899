// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.codeWithMe.lang

import com.intellij.openapi.components.service

/** The backend's answers about its language plugins, asked by the frontend. */
interface RdLanguageSplitRpc {
  suspend fun getPluginIdList(): List<String>

  suspend fun getModulesInfo(backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo

  companion object {
    /** The registered implementation (the backend's, in one process). */
    fun getInstance(): RdLanguageSplitRpc = service()
  }
}
