/*
 * Stops the IDE's gofmt-on-reformat option from running alongside a file watcher that also formats
 * Go files. installContinuousMonitoring listens for watcher configuration changes and code style
 * changes; each trigger launches checkFormatterAndWatchersSettings on MigrationScopeHolder's
 * coroutine scope. The check gathers enabled Go watchers from project and application options and
 * classifies each by its program and arguments. The first conflict is recorded in two project
 * keys, then RUN_GO_FMT_ON_REFORMAT is switched off and a notification names the formatter. The
 * one-time migration does nothing, and every project is accepted.
 */
package com.selradex.watchers

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.plugins.watcher.model.ProjectTasksOptions
import com.intellij.psi.codeStyle.CodeStyleSettingsListener
import kotlinx.coroutines.launch
import com.selradex.GoEnvironmentUtil
import com.selradex.GoFileType
import com.selradex.formatter.settings.GoCodeStyleSettings
import com.selradex.sdk.GoSdkUtil
import com.intellij.application.options.CodeStyle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.application.readAction
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.util.KeyWithDefaultValue
import com.intellij.openapi.util.Pair
import com.intellij.plugins.watcher.model.ApplicationTasksOptions
import com.intellij.plugins.watcher.model.TaskOptions
import com.intellij.psi.codeStyle.CodeStyleSettingsManager
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import java.nio.file.Files
import java.nio.file.Paths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GoFmtFileWatcherMigrationHandler : GoFileWatcherMigrationHandler {

  override suspend fun canHandleMigration(project: Project): Boolean = true

  override suspend fun performOneTimeMigration(project: Project) {}

  override suspend fun installContinuousMonitoring(project: Project) {
    // Returning before any listener is attached means no check ever runs in unit test mode or for
    // a disposed project.
    if (ApplicationManager.getApplication().isUnitTestMode || project.isDisposed) return

    val tasksOptions = ProjectTasksOptions.getInstance(project)
    // When no watcher is enabled, no conflict can exist, so both keys are reset at once without
    // launching a check.
    tasksOptions.addTaskConfigurationListener({ hasEnabledWatchers, _ ->
      if (!hasEnabledWatchers) {
        FORMATTERS_CONFLICT_OCCURRED_KEY[project] = false
        CONFLICTING_FILE_WATCHER_KEY[project] = ""
        return@addTaskConfigurationListener
      }
      // The check suspends for read actions, IO and EDT writes, so it runs in a coroutine rather
      // than inside the listener.
      project.service<MigrationScopeHolder>().coroutineScope.launch {
        checkFormatterAndWatchersSettings(project)
      }
    })
    // Re-check the formatter setup whenever code style settings change
    val conn = project.messageBus.simpleConnect()
    conn.subscribe(CodeStyleSettingsListener.TOPIC, CodeStyleSettingsListener { codeStyleChangeEvent ->
      codeStyleChangeEvent.settings?.let {
        // Events carrying specific settings are ignored
        return@CodeStyleSettingsListener
      }
      project.service<MigrationScopeHolder>().coroutineScope.launch {
        checkFormatterAndWatchersSettings(project)
      }
    })
  }
}

/**
 * Project flag that is true when the last completed check found a conflicting watcher; it reads
 * false until set.
 */
internal val FORMATTERS_CONFLICT_OCCURRED_KEY: KeyWithDefaultValue<Boolean> = KeyWithDefaultValue.create(
  "go.file.watchers.deprecation.notification.shown",
  false
)

/**
 * Holds the first conflicting watcher's options name, or empty when none was found or no watcher
 * is enabled.
 */
internal val CONFLICTING_FILE_WATCHER_KEY: KeyWithDefaultValue<String> = KeyWithDefaultValue.create(
  "go.file.watchers.deprecation.conflicting.watcher",
  ""
)


private suspend fun checkFormatterAndWatchersSettings(project: Project) {
  val goCodeStyleSettings = CodeStyle.getSettings(project).getCustomSettings(GoCodeStyleSettings::class.java)

  // With the built-in gofmt off there is nothing to conflict with; the keys keep whatever the
  // previous check stored.
  if (!goCodeStyleSettings.RUN_GO_FMT_ON_REFORMAT) {
    return
  }

  // The sequence is lazy, so classification stops at the first matching watcher and only that one
  // is reported.
  val conflictingWatcher = getConflictingFileWatchers(project).firstOrNull()
  val formattersConflict = conflictingWatcher != null

  // Both keys are written even when no conflict is found, clearing a result left by an earlier
  // check.
  edtWriteAction {
    FORMATTERS_CONFLICT_OCCURRED_KEY.set(project, formattersConflict)
    CONFLICTING_FILE_WATCHER_KEY.set(project, conflictingWatcher?.options?.name ?: "")
  }
  if (conflictingWatcher == null) return

  edtWriteAction {
    disableGoFmtOnSaveActions(project)
  }
  withContext(Dispatchers.EDT) {
    // The formatter name comes from the matched kind, e.g. "gofumpt" for a watcher running gofumpt
    // -w.
    project.service<GoConflictingActionsOnSaveNotificationManager>().notify(conflictingWatcher.kind.formatterName)
  }
}

private fun disableGoFmtOnSaveActions(project: Project) {
  val customSettings = CodeStyle.getSettings(project).getCustomSettings(GoCodeStyleSettings::class.java)
  customSettings.RUN_GO_FMT_ON_REFORMAT = false
  // If this notification reaches the listener above, the re-check returns at once because the flag
  // is now false.
  CodeStyleSettingsManager.getInstance(project).notifyCodeStyleSettingsChanged()
}


/**
 * Project tasks come before application tasks in the result. The result is empty when the project
 * has no watcher for the Go file type at all.
 */
internal suspend fun getConflictingFileWatchers(project: Project): Sequence<ConflictingWatcher> {
  val projectFileWatcherOptions = ProjectTasksOptions.getInstance(project)
  val containsFileWatcherForGo = readAction { projectFileWatcherOptions.containWatcherWithFileType(GoFileType.INSTANCE as FileType) }

  if (!containsFileWatcherForGo) return emptySequence()

  val applicationFileWatcherOptions = ApplicationTasksOptions.getInstance()
  // Each pair's Boolean is what filterEnabledOnGoFiles tests to keep a task.
  val enabledFileWatchers = readAction {
    projectFileWatcherOptions.tasks.asSequence() + applicationFileWatcherOptions.tasks.asSequence()
  }

  return withContext(Dispatchers.IO) {
    enabledFileWatchers
      .filterEnabledOnGoFiles()
      .wrapToKnownFormatters(project)
  }
}

/**
 * Keeps tasks whose flag is true and whose file type is Go, then drops the flag.
 */
private fun Sequence<Pair<TaskOptions, Boolean>>.filterEnabledOnGoFiles(): Sequence<TaskOptions> {
  return this
    .filter { it.second }
    .filter { it.first.fileType == GoFileType.INSTANCE }
    .map { it.first }
}

@RequiresBackgroundThread
private fun Sequence<TaskOptions>.wrapToKnownFormatters(project: Project): Sequence<ConflictingWatcher> {
  // Branch order sets priority: golangci-lint fmt is tested before go fmt, and a task matching
  // none is dropped. For example, program gofumpt found in GOPATH with arguments "-l -w ." yields
  // GOFUMPT.
  return mapNotNull {
    when {
      it.isGoLinterFmtWatcher(project) -> ConflictingWatcher(it, GoFormatter.GOLANGCILINT)
      it.isGoFmtWatcher(project) || it.isWritingWatcherWithName(project, "gofmt") -> ConflictingWatcher(it, GoFormatter.GOFMT)
      it.isWritingWatcherWithName(project, "goimports") -> ConflictingWatcher(it, GoFormatter.GOIMPORTS)
      it.isWritingWatcherWithName(project, "gofumpt") -> ConflictingWatcher(it, GoFormatter.GOFUMPT)
      else -> null
    }
  }
}

@RequiresBackgroundThread
private fun TaskOptions.isGoLinterFmtWatcher(project: Project): Boolean {
  val isGoLangCiLintProgram = checkProgramExists(project, "golangci-lint")
  // Only the first space-separated token counts, so "fmt ./..." matches but "--fix fmt" does not.
  val firstArgumentIsFmt = arguments.split(" ").firstOrNull() == "fmt"
  return isGoLangCiLintProgram && firstArgumentIsFmt
}

@RequiresBackgroundThread
private fun TaskOptions.isGoFmtWatcher(project: Project): Boolean {
  // The $GoExecPath$ macro counts as the go program without any file system check.
  val isGoProgram = program == "\$GoExecPath\$" || checkProgramExists(project, "go")
  val firstArgumentIsFmt = arguments.split(" ").firstOrNull() == "fmt"
  return isGoProgram && firstArgumentIsFmt
}

@RequiresBackgroundThread
private fun TaskOptions.isWritingWatcherWithName(project: Project, programName: String): Boolean {
  val isValidProgram = checkProgramExists(project, programName)
  // -w must be a whole token: "-l -w main.go" matches, "-wx" does not.
  val hasWritingArgument = arguments.split(" ").contains("-w")
  return isValidProgram && hasWritingArgument
}

@RequiresBackgroundThread
private fun TaskOptions.checkProgramExists(project: Project, programName: String): Boolean {
  // Because of the lazy delegates and ||, the absolute-path check only runs when the GOPATH check
  // fails.
  val isValidProgramInGopath by lazy { checkProgramNameOnWindowsIfNeeded(programName) { isProgramInGoPath(project, it) } }
  val isValidAbsolutePath by lazy { checkProgramNameOnWindowsIfNeeded(programName) { isProgramAbsolutePath(it) } }
  return isValidProgramInGopath || isValidAbsolutePath
}

// Tries the plain name first, then the platform-specific binary name (e.g. with ".exe" on Windows).
private fun checkProgramNameOnWindowsIfNeeded(programName: String, predicate: (String) -> Boolean): Boolean {
  return predicate(programName) || predicate(GoEnvironmentUtil.getBinaryFileNameForPath(programName))
}

private fun TaskOptions.isProgramInGoPath(project: Project, it: String): Boolean {
  // Matches only when program is exactly the bare name and a valid executable of that name is
  // found in GOPATH.
  return program == it && GoSdkUtil.findExecutableInGoPath(it, project, null)?.isValid == true
}

/**
 * The program must be an absolute, existing, executable path whose file name equals the candidate,
 * e.g. /usr/local/bin/gofmt for gofmt; anything else gives false.
 */
private fun TaskOptions.isProgramAbsolutePath(it: String) =
  Paths.get(program).takeIf { it.isAbsolute && Files.exists(it) && Files.isExecutable(it) }?.let { path -> path.fileName.toString() == it } ?: false
