/*
 * Runs the first settings sync between the frontend and the host. For each snapshot the strategy
 * provider picks one of three actions: nothing, a delete on the host, or an upload of the local
 * content. A final step then runs with the API. The companion also keeps a nullable array of state
 * flags shared by all instances.
 */
package com.jetbrains.thinclient.settings.fileBasedSync

import com.intellij.openapi.components.Service
import com.jetbrains.rd.platform.codeWithMe.settings.fileBasedSync.FileBasedSettingsSyncApi
import kotlinx.coroutines.coroutineScope

/** Syncs the frontend's settings files with the host's: the first sync settles each file by its strategy. */
@Service
class FrontendFileBasedSettingsSyncService {
  companion object {
    /**
     * This is a plain static field with no synchronization. It holds whatever the last
     * setStateFlags call stored, or null before any call.
     */
    private var stateFlags: Array<String?>? = null

    @JvmStatic
    fun setStateFlags(flags: Array<String?>?) {
      stateFlags = flags
    }

    @JvmStatic
    fun getStateFlags(): Array<String?>? = stateFlags
  }

  suspend fun performInitialSync(
    api: FileBasedSettingsSyncApi,
    snapshots: List<SettingsFileSnapshot>,
    strategyProvider: InitialSyncStrategyProvider = CommonInitialSyncStrategyProvider,
  ) = coroutineScope {
    for (snapshot in snapshots) {
      when (strategyProvider.getStrategy(snapshot)) {
        InitialSyncStrategy.NOT_REQUIRED -> Unit
        InitialSyncStrategy.DELETE_ON_BACKEND -> FrontendFileBasedSettingsSyncServicePerformInitialSyncClosure3x5(api, snapshot).invoke(this)
        InitialSyncStrategy.COPY_TO_BACKEND -> api.uploadSettingsFile(snapshot.file, snapshot.localContent)
      }
    }
    // Runs once after the loop, even when the snapshot list is empty.
    FrontendFileBasedSettingsSyncServicePerformInitialSyncClosure4(api).invoke(this)
  }
}
