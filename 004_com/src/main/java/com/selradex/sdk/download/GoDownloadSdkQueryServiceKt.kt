/*
 * Top-level helpers for SDK downloads. They find the newest downloadable Go version for the
 * current machine, choose the base download address, and map an OS to its archive extension.
 */
@file:JvmName("GoDownloadSdkQueryServiceKt")

package com.selradex.sdk.download

import com.selradex.execution.GoWslUtil
import com.selradex.sdk.GoSdkVersion
import com.selradex.util.GoUtil
import com.selradex.vgo.configuration.VgoEnvironmentVariable
import com.selradex.vgo.getVariableFromEnvironment
import com.selradex.vgo.isMainlandChinaRegion
import com.intellij.openapi.components.service
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry

private const val REGULAR_URL: String = "https://go.dev/dl"
private const val CHINESE_URL: String = "https://golang.google.cn/dl"

fun getLatestGoSdkVersion(project: Project?, includeAll: Boolean): GoSdkVersion? {
  val wsl = GoWslUtil.getWsl(project)
  // When the project uses WSL, Linux archives are requested whatever the host OS is.
  val os = if (wsl != null) "linux" else GoUtil.systemOS()
  val arch = GoUtil.systemArch()

  val versions =
    service<GoDownloadSdkQueryService>()
      .QueryExecutor(project, EmptyProgressIndicator())
      .getVersionsForPlatform(os, arch, includeAll)
      .map { GoSdkVersion.fromText(it.substringAfter("go")) }
      .sorted()
  return versions.lastOrNull()
}

internal fun getBaseUrl(project: Project?): String {
  // A non-empty registry value overrides both built-in addresses.
  val url = Registry.stringValue("go.sdk.download.url")
  return when {
    url.isNotEmpty() -> url
    isInMainlandChina(project) -> CHINESE_URL
    else -> REGULAR_URL
  }
}

private fun isInMainlandChina(project: Project?): Boolean {
  // Matches a GOPROXY that is a single https host ending in .cn, optionally followed by ,direct.
  // Adding a second proxy after a comma makes it fail to match.
  val chineseGoProxyRegex = "^(https://[^,]+\\.cn)(,direct)?$".toRegex()
  val useChineseGoProxy = getVariableFromEnvironment(project, VgoEnvironmentVariable.GOPROXY.getName())?.value?.let {
    chineseGoProxyRegex.matches(it)
  } ?: false
  return useChineseGoProxy || isMainlandChinaRegion()
}

fun getFileExtension(os: String): String {
  return when {
    "windows" == os -> ".zip"
    else -> ".tar.gz"
  }
}
