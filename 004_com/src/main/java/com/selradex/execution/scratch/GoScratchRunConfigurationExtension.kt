/*
 * Adds Go's "-overlay" flag to build command lines of configurations that target scratch files.
 * patchCommandLine validates the configuration and resolves the first scratch's module. It then
 * gets that module's overlay path from GoScratchOverlayService and inserts the flag at the index
 * from findOutputFileIndex. Any failed lookup leaves the command line unchanged.
 */
package com.selradex.execution.scratch

import com.selradex.execution.GoBuildingRunConfiguration
import com.selradex.execution.GoModuleBasedConfiguration
import com.selradex.execution.GoRunConfigurationBase
import com.selradex.execution.GoRunningState
import com.selradex.execution.GoRunningState.CommandLineType
import com.selradex.execution.extension.GoRunConfigurationExtension
import com.selradex.sdk.GoSdkService
import com.selradex.vgo.VgoUtil
import com.selradex.vgo.project.VgoModule
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.target.TargetedCommandLineBuilder
import com.intellij.openapi.components.service

class GoScratchRunConfigurationExtension : GoRunConfigurationExtension() {
  override fun patchCommandLine(
    configuration: GoRunConfigurationBase<*>, 
    runnerSettings: RunnerSettings?, 
    cmdLine: TargetedCommandLineBuilder, 
    runnerId: String, 
    state: GoRunningState<out GoRunConfigurationBase<*>>, 
    commandLineType: CommandLineType
  ) {
    // checkRunConfiguration runs before the BUILD check, so its notifications can appear for any
    // command line type.
    if (configuration !is GoBuildingRunConfiguration<*> || !checkRunConfiguration(configuration)) return
    if (commandLineType != CommandLineType.BUILD) return
    // Only the first scratch path is used, since checkRunConfiguration has already made FILE
    // targets share one module.
    val scratchFile = configuration.filePaths.firstNotNullOfOrNull { findScratchByPath(it) } ?: return

    val project = configuration.project
    val vgoModule = VgoUtil.findModuleAndDependencyOfFile(project, scratchFile)?.first as? VgoModule ?: return

    val scratchOverlayService = project.service<GoScratchOverlayService>()
    val overlayFile = scratchOverlayService.getOverlayFilePathForModule(vgoModule) ?: return
    // The builder is built once only to read its current parameters and find the insert index.
    val commandLineParameters = cmdLine.build().collectCommandsSynchronously()
    val outputFileIndex = findOutputFileIndex(commandLineParameters)

    cmdLine.addFixedParametersAt(outputFileIndex, listOf("-overlay", overlayFile))
  }

  override fun isApplicableFor(configuration: GoRunConfigurationBase<*>): Boolean {
    // A missing module makes the extension inapplicable, and a module that is not a
    // GoModuleBasedConfiguration makes the cast throw.
    val module = (configuration.configurationModule as GoModuleBasedConfiguration).module ?: return false
    val sdk = GoSdkService.getInstance(module.project).getSdk(module)
    return sdk.majorVersion.supportsOverlayFiles()
  }

  override fun isEnabledFor(applicableConfiguration: GoRunConfigurationBase<*>, runnerSettings: RunnerSettings?): Boolean {
    return true
  }
}
