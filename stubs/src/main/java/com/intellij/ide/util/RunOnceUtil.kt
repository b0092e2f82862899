// Stand-in for the host platform: only what this project calls.
@file:JvmName("RunOnceUtilKt")
package com.intellij.ide.util

import com.intellij.openapi.project.Project

/** Runs the task the first time it is asked for in this project; the project's properties remember it ran. */
suspend fun runOnceForProject(project: Project, id: String, task: suspend () -> Unit) {
  val properties = PropertiesComponent.getInstance(project)
  val key = "RunOnceActivity.$id"
  if (properties.getBoolean(key, false)) return
  properties.setValue(key, true)
  task()
}
