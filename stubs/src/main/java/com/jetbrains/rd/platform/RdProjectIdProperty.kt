// Stand-in for the host platform: only what this project calls.
@file:JvmName("RdProjectIdPropertyKt")
package com.jetbrains.rd.platform

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdProjectId

/** The id that names this project across the protocol. */
val Project.rdProjectId: RdProjectId get() = getOrCreateRdProjectId()
