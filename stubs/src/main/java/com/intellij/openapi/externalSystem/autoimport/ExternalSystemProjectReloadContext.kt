// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.externalSystem.autoimport

/** Why a project is reloaded: asked for by the user or not, and which settings files changed. */
interface ExternalSystemProjectReloadContext {
  val isExplicitReload: Boolean

  /** Changes were made that no settings file tells of. */
  val hasUndefinedModifications: Boolean

  val settingsFilesContext: ExternalSystemSettingsFilesReloadContext
}
