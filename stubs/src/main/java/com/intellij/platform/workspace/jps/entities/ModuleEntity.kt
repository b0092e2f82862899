// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.workspace.jps.entities

import com.intellij.platform.workspace.storage.WorkspaceEntity

/** An IDE module as an entity of the workspace model. */
interface ModuleEntity : WorkspaceEntity {
  val name: String
}
