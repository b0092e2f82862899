// Stand-in for the host platform: only what this project calls.
@file:JvmName("ProjectIdKt")
package com.intellij.platform.project

import com.intellij.openapi.project.Project

/** The id a project is known by on both sides of a split session: its location hash. */
data class ProjectId(val value: String)

fun Project.projectId(): ProjectId = ProjectId(locationHash)
