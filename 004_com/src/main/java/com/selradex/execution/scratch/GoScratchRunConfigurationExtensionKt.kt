/*
 * Validates Go run configurations that target scratches and reports invalid ones to the user.
 * checkRunConfiguration accepts only FILE configurations whose scratch files all belong to one
 * module, and a DifferentScratchContexts notification marks mixed modules. Every other kind is
 * rejected, with a WrongTargetKind notification unless a DIRECTORY or PACKAGE target lies outside
 * the scratch root. Each notification carries an action that reopens the configuration's edit
 * dialog.
 */
@file:JvmName("GoScratchRunConfigurationExtensionKt")

package com.selradex.execution.scratch

import com.selradex.GoNotifications
import com.selradex.execution.GoBuildingRunConfiguration
import com.selradex.execution.GoBuildingRunConfiguration.Kind
import com.selradex.i18n.GoBundle
import com.selradex.sdk.GoPackageUtil
import com.selradex.vgo.VgoUtil
import com.selradex.vgo.project.VgoModule
import com.intellij.execution.ExecutionBundle
import com.intellij.execution.RunManager
import com.intellij.execution.impl.RunDialog
import com.intellij.ide.scratch.ScratchFileService
import com.intellij.ide.scratch.ScratchRootType
import com.intellij.ide.scratch.ScratchUtil
import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.ResolveState
import java.io.File
import kotlin.math.max

internal fun checkRunConfiguration(configuration: GoBuildingRunConfiguration<*>): Boolean {
  if (configuration.kind == Kind.FILE) {
    // All scratch targets must belong to the same module
    val contexts = configuration.filePaths
      .mapNotNull(::findScratchByPath)
      .mapNotNull { VgoUtil.findModuleAndDependencyOfFile(configuration.project, it)?.first as? VgoModule }
      .toHashSet()

    // Counts distinct modules. Zero means no resolvable scratch and fails silently, while two
    // scratches in one module collapse to size 1 and pass.
    return when (contexts.size) {
      0 -> false
      1 -> true
      else -> {
        notifyInvalidConfiguration(configuration, TargetErrorKind.DifferentScratchContexts)
        false
      }
    }
  }

  // Every path past the FILE branch returns false, and the checks below only decide whether the
  // user is notified.
  val scratchRoot = File(ScratchFileService.getInstance().getRootPath(ScratchRootType.getInstance()))
  if (configuration.kind == Kind.DIRECTORY && scratchRoot != File(configuration.directoryPath)) {
    return false
  }
  
  if (configuration.kind == Kind.PACKAGE) {
    val scratchRootDirectory = VfsUtil.findFileByIoFile(scratchRoot, false) ?: return false
    val packages = runReadAction {
      GoPackageUtil.findByImportPath(configuration.`package`, configuration.project, null, ResolveState.initial())
    }
    // This is true when no package found for the import path has a directory under the scratch
    // root, and an empty match list also counts as true.
    val noDirectoriesInScratchRoot = packages.none { goPackage ->
      goPackage.directories.any { VfsUtil.isAncestor(scratchRootDirectory, it, false) }
    }
    if (noDirectoriesInScratchRoot) return false
  }
  
  // Scratches are targeted through a directory or package configuration, which is not supported
  notifyInvalidConfiguration(configuration, TargetErrorKind.WrongTargetKind)
  return false
}

/**
 * The action finds the settings again at click time and does nothing if RunManager no longer holds
 * the configuration.
 */
private fun notifyInvalidConfiguration(configuration: GoBuildingRunConfiguration<*>, kind: TargetErrorKind) {
  GoNotifications.getGeneralGroup()
    .createNotification(
      GoBundle.message("go.execution.scratch.runconfig.extension.edit.notification.title"),
      GoBundle.message(
        kind.key,
        configuration.name,
        configuration.kind.uiName.lowercase()
      ),
      NotificationType.ERROR
    )
    .addAction(object : NotificationAction(GoBundle.message("go.execution.scratch.runconfig.extension.edit.notification.action")) {
      override fun actionPerformed(e: AnActionEvent, notification: Notification) {
        val project = configuration.project
        val runManager = RunManager.getInstance(project)
        val settings = runManager.findSettings(configuration) ?: return
        RunDialog.editConfiguration(project, settings, ExecutionBundle.message("edit.run.configuration.for.item.dialog.title", configuration.name))
      }
    })
    .notify(configuration.project)
}

internal fun findScratchByPath(path: String): VirtualFile? {
  val file = VfsUtil.findFileByIoFile(File(path), false)
  // takeIf also yields null when no file was found, so callers get either a scratch or null.
  return file.takeIf { ScratchUtil.isScratch(it) }
}

// Position of the "build" or "test" subcommand, or 0 if neither is present
internal fun findOutputFileIndex(commandLineParameters: List<String>): Int {
  // For example, [go, test, ./x] gives max(-1, 1) = 1, and with neither subcommand max(-1, -1) is
  // clamped to 0. If both appear, the later one wins.
  return max(0, max(commandLineParameters.indexOf("build"), commandLineParameters.indexOf("test")))
}
