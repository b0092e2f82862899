/*
 * Reports whether the plugin with id PythonCore is present and enabled; a plugin that is not found
 * yields false.
 */
@file:JvmName("GoPluginsUtilKt")

package com.selradex.goland

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.extensions.PluginId

private const val PYCHARM_COMMUNITY_ID = "PythonCore"

fun withPycharmCommunity(): Boolean {
  val plugin = PluginManagerCore.getPlugin(PYCHARM_COMMUNITY_ID.toPluginId())
  return plugin?.isEnabled ?: false
}

private fun String.toPluginId(): PluginId? = PluginId.findId(this)
