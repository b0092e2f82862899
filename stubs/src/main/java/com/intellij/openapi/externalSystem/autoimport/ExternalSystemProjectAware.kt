// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.externalSystem.autoimport

/** A project of an external build system that reloads itself when its settings files change. */
interface ExternalSystemProjectAware {
  /** The paths of the files whose change asks for a reload. */
  val settingsFiles: Set<String>

  /** Reloads the project after the changes the context tells of. */
  fun reloadProject(context: ExternalSystemProjectReloadContext)
}
