/*
 * Wraps the deletion of one snapshot's settings file as a suspend function object that can be run
 * with a coroutine scope.
 */
package com.jetbrains.thinclient.settings.fileBasedSync

import com.jetbrains.rd.platform.codeWithMe.settings.fileBasedSync.FileBasedSettingsSyncApi
import kotlinx.coroutines.CoroutineScope

internal class FrontendFileBasedSettingsSyncServicePerformInitialSyncClosure3x5(
  private val fileBasedSettingsSyncApi: FileBasedSettingsSyncApi,
  private val snapshot: SettingsFileSnapshot,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // The snapshot's file is read only when this is invoked, not when the object is built.
    fileBasedSettingsSyncApi.deleteSettingsFile(snapshot.file)
  }
}
