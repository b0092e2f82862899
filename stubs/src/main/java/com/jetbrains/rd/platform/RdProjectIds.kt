// Stand-in for the host platform: only what this project calls.
@file:JvmName("RdProjectIdsKt")
package com.jetbrains.rd.platform

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdProjectId

/** The id that names this project across the protocol: its location hash. */
fun Project.getOrCreateRdProjectId(): RdProjectId = RdProjectId(locationHash)

/** The open project this id names; null when none does. */
fun RdProjectId.toProject(): Project? =
  com.intellij.openapi.project.ProjectManager.getInstance().openProjects.firstOrNull { it.getOrCreateRdProjectId() == this }
