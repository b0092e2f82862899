// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.externalSystem.autoimport

/** The paths of the settings files changed since the last reload. */
interface ExternalSystemSettingsFilesReloadContext {
  val updated: Set<String>
  val created: Set<String>
  val deleted: Set<String>
}
