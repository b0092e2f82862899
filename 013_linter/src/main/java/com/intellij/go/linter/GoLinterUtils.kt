package com.intellij.go.linter

import com.intellij.codeInsight.daemon.HighlightDisplayKey
import com.intellij.go.linter.form.VersionedLinter
import com.intellij.notification.NotificationGroup
import com.intellij.notification.NotificationGroupManager
import com.intellij.openapi.project.Project
import com.intellij.profile.codeInspection.InspectionProjectProfileManager
import java.nio.file.Path
import kotlin.io.path.exists
import kotlin.io.path.isRegularFile
import kotlin.io.path.readText

/** The names golangci-lint reads its config from, in the project root. */
val configFiles: Set<String> = setOf(".golangci.yml", ".golangci.yaml", ".golangci.toml", ".golangci.json")

val notificationGroup: NotificationGroup
  get() = NotificationGroupManager.getInstance().getNotificationGroup("notification.group.go.linter.notifications")

/** An empty path is the empty text, e.g. Path.of(""). */
fun Path.isEmpty(): Boolean = toString().isEmpty()

fun Path?.isNullOrEmpty(): Boolean = this == null || isEmpty()

/** This path if it is not empty and the predicate holds, else null. */
inline fun Path.takeIfNotEmptyAnd(predicate: (Path) -> Boolean): Path? = takeIf { !it.isEmpty() && predicate(it) }

/** golangci-lint 2 and later: a version like "2.1.6" or "v2.0.0". */
fun VersionedLinter.isAtLeastV2(): Boolean = (version.removePrefix("v").substringBefore('.').toIntOrNull() ?: 0) >= 2

private val CONFIG_VERSION = Regex("""(?m)^\s*["']?version["']?\s*[:=]\s*["']?(\d+)""")

/** Whether the config file declares version 2 or later (configs of golangci-lint 1 declare no version). */
fun isConfigAtLeastV2(config: Path): Boolean {
  if (!config.isRegularFile()) return false
  val version = CONFIG_VERSION.find(config.readText())?.groupValues?.get(1)?.toIntOrNull() ?: return false
  return version >= 2
}

/** The linter can run: an executable is selected and exists, and a config file in use exists. */
fun canExecuteConfiguration(settings: GoLinterSettings, project: Project): Boolean {
  val executable = project.getService(GoLinterExecutableService::class.java).path
  if (executable.isNullOrEmpty() || !executable!!.exists()) return false
  if (!settings.useCustomConfigFile) return true
  val config = settings.customConfigFile
  return !config.isNullOrEmpty() && config!!.exists()
}

fun isInspectionEnabled(project: Project): Boolean {
  val key = HighlightDisplayKey.find(GoLinterInspection.SHORT_NAME) ?: return false
  return InspectionProjectProfileManager.getInstance(project).currentProfile.isToolEnabled(key)
}

fun setInspectionEnabled(project: Project, enabled: Boolean) {
  InspectionProjectProfileManager.getInstance(project).currentProfile.setToolEnabled(GoLinterInspection.SHORT_NAME, enabled)
}
