// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.application

import com.intellij.ide.CliResult
import com.intellij.idea.PluginDescriptors

/** A command-line entry of the host: the launcher runs the starter registered under the first argument. */
interface ApplicationStarter {
  val commandName: String? get() = null

  val requiredModality: Int get() = NOT_IN_EDT

  val isHeadless: Boolean get() = false

  fun premain(args: List<String>) {}

  fun main(args: List<String>) {}

  fun canProcessExternalCommandLine(): Boolean = false

  suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult =
    throw UnsupportedOperationException("Class " + javaClass.name + " must implement processExternalCommandLine")

  companion object {
    const val NON_MODAL: Int = 1
    const val ANY_MODALITY: Int = 2
    const val NOT_IN_EDT: Int = 3

    @JvmStatic
    fun findStarter(key: String): ApplicationStarter? =
      PluginDescriptors.registrations("com.intellij.appStarter")
        .firstOrNull { it.attr("id") == key || it.attr("key") == key }
        ?.let { PluginDescriptors.instance(it, null) as? ApplicationStarter }
  }
}
