/*
 * Lets GoSdkUtil configure the project's Go SDK automatically and logs whether that changed it.
 */
package com.selradex.project

import com.selradex.sdk.GoSdkService
import com.selradex.sdk.GoSdkUtil
import com.intellij.openapi.project.Project

fun initializeGoSdk(project: Project) {
  GoUnattendedConfiguratorBase.log.info("Initializing Go SDK...")
  val sdkService = GoSdkService.getInstance(project)
  // Read before initialization so it can be compared afterwards.
  val before = sdkService.getSdk(null)
  GoSdkUtil.automaticallyInitializeSdk(project, null)
  val after = sdkService.getSdk(null)
  if (before != after) {
    GoUnattendedConfiguratorBase.log.info("Updated Go SDK configuration")
    GoUnattendedConfiguratorBase.log.info("Before ${before.version} => ${before.homeUrl}")
    GoUnattendedConfiguratorBase.log.info("After ${after.version} => ${after.homeUrl}")
    // When the SDK changed, the prior one is kept on the project under CLI_ORIGINAL_SDK.
    project.putUserData(GoSdkService.CLI_ORIGINAL_SDK, before)
  }
  else {
    GoUnattendedConfiguratorBase.log.info("Go SDK: ${after.version} => ${after.homeUrl}")
  }
  GoUnattendedConfiguratorBase.log.info("Go SDK is initialized")
}
