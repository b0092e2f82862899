// Stand-in for the host platform: how the launcher runs startup activities and application starters.
@file:JvmName("Activities")
package com.intellij.idea

import com.intellij.ide.ApplicationActivity
import com.intellij.ide.CommandLineInspectionProjectAsyncConfigurator
import com.intellij.ide.CommandLineInspectionProjectConfigurator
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

/** Sets the project up for a command-line run, as the host does before a headless command: each registered configurator. */
/** As the host does when it opens a folder: each registered directory configurator sets the project up. */
fun configureDirectory(project: Project, out: java.io.PrintStream) {
  val baseDir = com.intellij.openapi.vfs.LocalFileSystem.getInstance().refreshAndFindFileByPath(project.basePath!!) ?: return
  val moduleRef = com.intellij.openapi.util.Ref(com.intellij.openapi.module.ModuleManager.getInstance(project).modules.firstOrNull())
  for (r in PluginDescriptors.registrations("com.intellij.directoryProjectConfigurator")) {
    val configurator = PluginDescriptors.instance(r, project) as? com.intellij.platform.DirectoryProjectConfigurator ?: continue
    try {
      configurator.configureProject(project, baseDir, moduleRef, false)
    }
    catch (e: Exception) {
      out.println("configurator ${r.className()} failed: $e")
    }
  }
}

fun configureForCommandLine(project: Project, out: java.io.PrintStream) {
  val context = object : CommandLineInspectionProjectConfigurator.ConfiguratorContext {
    override fun getProjectPath(): java.nio.file.Path = java.nio.file.Path.of(project.basePath!!)
    override fun getLogger() = object : CommandLineInspectionProjectConfigurator.Logger {
      override fun reportMessage(minVerboseLevel: Int, message: String) {
        if (minVerboseLevel <= Integer.getInteger("launcher.verbose", 1)) out.println(message)
      }
    }
  }
  for (r in PluginDescriptors.registrations("com.intellij.commandLineInspectionProjectConfigurator")) {
    val configurator = PluginDescriptors.instance(r, project) as? CommandLineInspectionProjectConfigurator ?: continue
    try {
      if (!configurator.isApplicable(context)) continue
      configurator.configureEnvironment(context)
      if (configurator is CommandLineInspectionProjectAsyncConfigurator) runBlocking { configurator.configureProjectAsync(project, context) }
      else configurator.configureProject(project, context)
    }
    catch (e: Exception) {
      out.println("configurator ${configurator.name} failed: $e")
    }
  }
}
