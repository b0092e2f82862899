/*
 * Keeps a project's Go linter settings in step with linter config files in the project root and
 * tells the user what changed. A VFS listener sorts root-level create, delete, move and rename
 * events into add, delete and rename records. The change applier then hands these to the service's
 * coroutine scope once the VFS change has been applied. A found config can become the custom
 * config file and pick a matching linter executable. It can also turn on the inspection and
 * format-on-save, then restart highlighting and show a notification; deleting or renaming the
 * active config clears or repoints the setting.
 */
package com.intellij.go.linter

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.go.linter.fmt.GoLinterFmtOnSaveSettings
import com.intellij.go.linter.form.GoLinterConfigurable
import com.intellij.go.linter.form.GoLinterList
import com.intellij.go.linter.statistics.GoLinterCounterCollector.CONFIG_CREATED_EVENT
import com.intellij.go.linter.statistics.GoLinterCounterCollector.CONFIG_DELETED_EVENT
import com.intellij.go.linter.statistics.GoLinterCounterCollector.INTEGRATION_DISABLED_ON_START_EVENT
import com.intellij.go.linter.statistics.GoLinterCounterCollector.OnboardingNotificationContext
import com.intellij.go.linter.statistics.GoLinterCounterCollector.logConfigureLinterAction
import com.intellij.go.linter.statistics.GoLinterCounterCollector.logNotificationShown
import com.intellij.ide.util.PropertiesComponent
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.application.readAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.io.toNioPathOrNull
import com.intellij.openapi.vfs.AsyncFileListener
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.toNioPathOrNull
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.nio.file.Path
import kotlin.io.path.notExists

/**
 * This service allows to setup the linter configured basic settings when a linter config file is created in the project.
 */
@Service(Service.Level.PROJECT)
internal class GoLinterConfigNotificationManager(internal val project: Project, private val coroutineScope: CoroutineScope) {
  /**
   * The lookup runs through withContext on the IO dispatcher; a null result ends the coroutine,
   * and otherwise the found path goes to enableLinterIfNeeded.
   */
  fun findConfigFileAndNotify() {
    coroutineScope.launch {
      val newCustomConfig = withContext(
        Dispatchers.IO,
        GoLinterConfigNotificationManagerFindConfigFileAndNotifyNewCustomConfigClosure1x1(this@GoLinterConfigNotificationManager)
      ) ?: return@launch
      enableLinterIfNeeded(newCustomConfig)
    }
  }

  internal suspend fun enableLinterIfNeeded(customConfig: Path) {
    val settings = readAction { GoLinterSettings.getInstance(project) }
    // Read before any write below, so the notification can still tell a user who already had
    // settings from one who starts with empty settings.
    val isExistingConfiguration = !settings.isEmpty()

    val customConfigFile = settings.customConfigFile
    // An existing setting is only replaced when it is null, empty or points to a file that is
    // gone. For example, settings naming a deleted file are switched to the new config, while a
    // live custom config is kept.
    if (customConfigFile == null || customConfigFile.isEmpty() || customConfigFile.notExists()) {
      edtWriteAction {
        settings.useCustomConfigFile = true
        settings.customConfigFile = customConfig
      }
    }


    // we should align a selected linter version with the selected configuration file
    val selectedLinterSettings = project.service<GoLinterExecutableService>()
    val executable = selectedLinterSettings.path
    if (executable == null || executable.isEmpty() || executable.notExists()) {
      // Cannot be null here: either it was already set, or the write action above just set it to
      // customConfig.
      val currentConfig = checkNotNull(settings.customConfigFile)
      val isV2 = isConfigAtLeastV2(currentConfig)
      val linterList = service<GoLinterList>()
      // Picks the first known linter whose major version class matches the config. For example, a
      // v2 config takes the first linter with isAtLeastV2() true; if none matches, the executable
      // path is left unchanged.
      val linter = linterList.linters.firstOrNull { it.isAtLeastV2() == isV2 }

      val executablePath = linter?.path
      if (executablePath != null) {
        edtWriteAction {
          selectedLinterSettings.path = executablePath
        }
      }
    }
    // If the inspection is already on, nothing is enabled or shown; only the migration check in
    // the else branch runs.
    if (!isInspectionEnabled(project)) {
      if (canExecuteConfiguration(settings, project)) {
        edtWriteAction {
          setInspectionEnabled(project, true)
          project.service<GoLinterFmtOnSaveSettings>().enabledOnSave = true
        }

        // Highlighting is restarted on the EDT after the write action, so the new settings are
        // used before the onboarding notification appears.
        withContext(Dispatchers.EDT) {
          DaemonCodeAnalyzer.getInstance(project).restart("GoLinterSettingsTracker.enable")

          showOnboardingNotification(isExistingConfiguration)
        }

      }
      else {
        // Reached when the settings still cannot be executed, for example with no usable
        // executable; the user gets a prompt to configure the linter instead.
        withContext(Dispatchers.EDT) {
          showConfigurePromotionNotification()
        }
      }
    }
    else {
      // Users onboarded by the former standalone plugin get fmt on save enabled
      val previousRunOnceKey = "RunOnceActivity.GoLinterPluginOnboarding"
      // Only the presence of the key matters, not its value.
      val migratedFromStandalonePluginBefore = project.serviceAsync<PropertiesComponent>().isValueSet(previousRunOnceKey)
      if (migratedFromStandalonePluginBefore) {
        project.service<GoLinterFmtOnSaveSettings>().enabledOnSave = true
      }
    }
  }

  /**
   * Logs the MISSING_EXECUTABLE context both for the shown event and on the configure action, so
   * the two can be matched in statistics.
   */
  private fun showConfigurePromotionNotification() {
    logNotificationShown(project, OnboardingNotificationContext.MISSING_EXECUTABLE)

    val content = GoLinterBundle.message("startup.notification.content.configure")
    showConfigFileFoundNotification(content, createConfigureLinterAction(OnboardingNotificationContext.MISSING_EXECUTABLE))
  }

  /**
   * Both contexts share the same content, but only this notification also offers the action to
   * disable the integration for the project.
   */
  private fun showOnboardingNotification(existingUser: Boolean) {
    val notificationContext = if (existingUser) {
      OnboardingNotificationContext.EXISTING_USER
    }
    else {
      OnboardingNotificationContext.NEW_USER
    }
    logNotificationShown(project, notificationContext)

    val content = GoLinterBundle.message("startup.notification.content.onboarding")
    showConfigFileFoundNotification(content, createConfigureLinterAction(notificationContext), createToggleInspectionAction())
  }

  /**
   * Shared by both found-config notifications; the actions are attached in the order they are
   * passed, and the notification is marked as a suggestion.
   */
  private fun showConfigFileFoundNotification(content: @NlsContexts.NotificationContent String, vararg actions: AnAction) {
    val notification = notificationGroup.createNotification(
      GoLinterBundle.message("startup.notification.title.golangci.lint.config.found"),
      content,
      NotificationType.INFORMATION
    )
    notification.isSuggestionType = true
    notification.addActions(actions.toList())
    notification.notify(project)
  }

  /**
   * Acts only when the removed path is exactly the configured custom config; other removed config
   * files leave the settings alone. The config and the inspection are turned off together in one
   * write action before the restart and the warning.
   */
  internal suspend fun disableLinterIfNeeded(configPath: Path) {
    val settings = readAction {
      GoLinterSettings.getInstance(project)
    }
    if (settings.customConfigFile != configPath) return

    edtWriteAction {
      settings.useCustomConfigFile = false
      settings.customConfigFile = null
      setInspectionEnabled(project, false)
    }

    withContext(Dispatchers.EDT) {
      DaemonCodeAnalyzer.getInstance(project).restart("GoLinterSettingsTracker.disable")
      showConfigMissingNotification()
    }
  }

  /**
   * Like disableLinterIfNeeded, this only follows a rename of the file the settings currently
   * point to. Highlighting is restarted so it reads the new location.
   */
  internal suspend fun renameConfigFile(oldPath: Path, newPath: Path) {
    val settings = readAction {
      GoLinterSettings.getInstance(project)
    }
    if (settings.customConfigFile != oldPath) return

    edtWriteAction {
      settings.customConfigFile = newPath
    }
    withContext(Dispatchers.EDT) {
      DaemonCodeAnalyzer.getInstance(project).restart("GoLinterSettingsTracker.rename")
    }
  }

  /**
   * Uses WARNING rather than INFORMATION and offers only the configure action, tagged
   * MISSING_CONFIG.
   */
  private fun showConfigMissingNotification() {
    logNotificationShown(project, OnboardingNotificationContext.MISSING_CONFIG)
    val notification = notificationGroup.createNotification(
      GoLinterBundle.message("startup.notification.title.golangci.lint.config.missing"),
      GoLinterBundle.message("startup.notification.content.select.config"),
      NotificationType.WARNING
    )
    notification.addAction(createConfigureLinterAction(OnboardingNotificationContext.MISSING_CONFIG))
    notification.notify(project)
  }

  /**
   * An expiring action, so the notification closes after it is clicked. It logs the event,
   * disables the inspection and restarts highlighting.
   */
  private fun createToggleInspectionAction(): AnAction =
    NotificationAction.createSimpleExpiring(
      GoLinterBundle.message("startup.notification.action.disable.for.this.project")
    ) {
      INTEGRATION_DISABLED_ON_START_EVENT.log(project)
      setInspectionEnabled(project, false)

      DaemonCodeAnalyzer.getInstance(project).restart("GoLinterSettingsTracker.message")
    }

  /**
   * The context passed in is logged when clicked, so the statistics show which notification led
   * the user to the settings page.
   */
  private fun createConfigureLinterAction(context: OnboardingNotificationContext): AnAction {
    return NotificationAction.createSimpleExpiring(
      GoLinterBundle.message("startup.notification.action.configure")
    ) {
      logConfigureLinterAction(project, context)
      ShowSettingsUtil.getInstance()
        .editConfigurable(project, GoLinterConfigurable(project))
    }
  }

  abstract class ConfigFileEvent(val path: Path)
  class AddConfigEvent(path: Path) : ConfigFileEvent(path)
  class DeleteConfigEvent(path: Path) : ConfigFileEvent(path)
  /**
   * Its base path is the old path; the applier needs newPath to learn where the file went.
   */
  class RenameConfigEvent(val oldPath: Path, val newPath: Path) : ConfigFileEvent(oldPath)


  /**
   * The listener lives as long as the plugin's project disposable and is removed when that is
   * disposed.
   */
  fun subscribeToConfigChanges() {
    VirtualFileManager.getInstance().addAsyncFileListener(
      GoLinterConfigListener(),
      project.service<GoLinterPluginDisposable>()
    )
  }

  private inner class GoLinterConfigListener : AsyncFileListener {
    /**
     * Runs before the VFS applies the events, so only the event data is used here. Matching events
     * are queued in event order, and work on the settings is left to the applier.
     */
    override fun prepareChange(events: List<VFileEvent>): AsyncFileListener.ChangeApplier? {
      val queue = ArrayDeque<ConfigFileEvent>()

      for (event in events) {
        when (event) {
          is VFileCreateEvent -> handleCreateEvent(event, queue)
          is VFileDeleteEvent -> handleDeleteEvent(event, queue)
          is VFileMoveEvent -> handleMoveEvent(event, queue)
          is VFilePropertyChangeEvent -> handleRenameEvent(event, queue)
        }
      }

      // Returning null tells the VFS there is nothing to apply, so no applier runs for unrelated
      // changes.
      if (queue.isEmpty()) return null
      return GoLinterConfigChangesApplier(queue)
    }

    private fun isConfigFileInProjectRoot(fileName: String, parentPath: String): Boolean {
      // A file counts only if its name is in configFiles and its parent path string equals
      // project.basePath exactly; config files in subdirectories are ignored.
      return fileName in configFiles && project.basePath == parentPath
    }

    private fun handleCreateEvent(event: VFileCreateEvent, queue: MutableCollection<ConfigFileEvent>) {
      if (!isConfigFileInProjectRoot(event.childName, event.parent.path)) return
      // Statistics are logged here, at the prepare stage, even if the path cannot be turned into a
      // NIO path below.
      CONFIG_CREATED_EVENT.log(project)
      event.path.toNioPathOrNull()?.let {
        queue.add(AddConfigEvent(it))
      }
    }

    private fun handleDeleteEvent(event: VFileDeleteEvent, queue: MutableCollection<ConfigFileEvent>) {
      val file = event.file
      // A file without a parent cannot be in the project root, so it is skipped.
      val parent = file.parent?.path ?: return
      if (!isConfigFileInProjectRoot(file.name, parent)) return
      CONFIG_DELETED_EVENT.log(project)
      file.toNioPathOrNull()?.let {
        queue.add(DeleteConfigEvent(it))
      }
    }

    private fun handleMoveEvent(event: VFileMoveEvent, queue: MutableCollection<ConfigFileEvent>) {
      // A move within the same directory changes no path that matters here.
      if (event.oldParent.path == event.newParent.path) return

      val fileName = event.file.name
      // The old parent is checked first, so moving a config out of the root queues a delete, and
      // moving one into the root queues an add.
      when {
        isConfigFileInProjectRoot(fileName, event.oldParent.path) -> {
          event.oldPath.toNioPathOrNull()?.let { queue.add(DeleteConfigEvent(it)) }
        }
        isConfigFileInProjectRoot(fileName, event.newParent.path) -> {
          event.newPath.toNioPathOrNull()?.let { queue.add(AddConfigEvent(it)) }
        }
      }
    }

    private fun handleRenameEvent(event: VFilePropertyChangeEvent, queue: MutableCollection<ConfigFileEvent>) {
      // Only name changes are handled; other property changes such as writability are ignored.
      if (event.propertyName != VirtualFile.PROP_NAME) return

      val oldName = event.oldValue as? String ?: return
      val newName = event.newValue as? String ?: return
      if (oldName == newName) return

      val parentPath = event.file.parent?.path ?: return
      val wasConfigBeforeRename = isConfigFileInProjectRoot(oldName, parentPath)
      val isConfigAfterRename = isConfigFileInProjectRoot(newName, parentPath)

      // The names before and after are each checked against the same parent. Leaving the config
      // names queues a delete, gaining one queues an add, a switch between two config names queues
      // a rename, and any other rename queues nothing.
      when {
        wasConfigBeforeRename && !isConfigAfterRename -> {
          event.oldPath.toNioPathOrNull()?.let { queue.add(DeleteConfigEvent(it)) }
        }
        !wasConfigBeforeRename && isConfigAfterRename -> {
          event.newPath.toNioPathOrNull()?.let { queue.add(AddConfigEvent(it)) }
        }
        wasConfigBeforeRename && isConfigAfterRename -> {
          val oldPathNio = event.oldPath.toNioPathOrNull() ?: return
          val newPathNio = event.newPath.toNioPathOrNull() ?: return
          queue.add(RenameConfigEvent(oldPathNio, newPathNio))
        }
      }
    }
  }

  /**
   * Holds the queue built in prepareChange and owns no state of its own.
   */
  inner class GoLinterConfigChangesApplier(val queue: ArrayDeque<ConfigFileEvent>) : AsyncFileListener.ChangeApplier {
    /**
     * Called after the VFS change has been applied. It only launches the queued work in the
     * service's coroutine scope, so the settings updates happen later and off this callback.
     */
    override fun afterVfsChange() {
      coroutineScope.launch(
        block = GoLinterConfigNotificationManagerGoLinterConfigChangesApplierAfterVfsChangeClosure(
          this,
          this@GoLinterConfigNotificationManager
        )
      )
    }
  }
}
