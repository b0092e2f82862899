// Stand-in for the host platform: only what this project calls.
@file:JvmName("ProjectIdsKt")
package com.intellij.platform.project

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager

/** The open project with this id, or null. */
fun ProjectId.findProjectOrNull(): Project? = ProjectManager.getInstance().openProjects.firstOrNull { it.projectId() == this }

/** The open project with this id; fails when none is open. */
fun ProjectId.findProject(): Project = findProjectOrNull() ?: throw IllegalStateException("No open project with id $value")
