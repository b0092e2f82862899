// Stand-in for the host platform: how the launcher runs startup activities and application starters.
@file:JvmName("Activities")
package com.intellij.idea

import com.intellij.ide.ApplicationActivity
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.startup.StartupActivity
import kotlinx.coroutines.runBlocking

/** Runs one startup activity; false where the object is no activity the host knows. */
fun runActivity(activity: Any, project: Project?): Boolean {
  when {
    activity is ProjectActivity && project != null -> runBlocking { activity.execute(project) }
    activity is StartupActivity && project != null -> activity.runActivity(project)
    activity is ApplicationActivity -> runBlocking { activity.execute() }
    else -> return false
  }
  return true
}

/** Runs an application starter as the host does: premain, then start (or main) with the whole argument list. */
fun runStarter(starter: ApplicationStarter, args: List<String>) {
  starter.premain(args)
  if (starter is ModernApplicationStarter) runBlocking { starter.start(args) } else starter.main(args)
}
