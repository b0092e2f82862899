/*
 * Looks up an existing PluginId for a string, or null when none is found.
 */
package com.selradex.goland

import com.intellij.openapi.extensions.PluginId

private fun String.toPluginId(): PluginId? = PluginId.findId(this)
