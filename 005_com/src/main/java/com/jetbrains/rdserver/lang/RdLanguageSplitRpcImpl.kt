/*
 * Answers plugin queries from the plugin manager's current list: the id string of each plugin, and
 * module info for one plugin chosen by exact id match.
 */
package com.jetbrains.rdserver.lang

import com.intellij.ide.plugins.PluginManagerCore
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModuleType
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModulesInfo
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

class RdLanguageSplitRpcImpl : RdLanguageSplitRpc {
  override suspend fun getPluginIdList(): List<String> {
    return PluginManagerCore.getPlugins().map { it.pluginId.idString }
  }

  override suspend fun getModulesInfo(backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
    // An id that matches no plugin yields empty module info rather than an error.
    val backendPlugin = PluginManagerCore.getPlugins().find {
      it.pluginId.idString == backendPluginId
    } ?: return ModulesInfo(emptyList(), emptyList())
    // The matched plugin's modules are collected with the BE module type.
    return RdLanguageSplitHelper(ModuleType.BE).collectModulesInfo(backendPlugin)
  }
}
