package com.jetbrains.thinclient.settings.fileBasedSync

/**
 * Analyzes settings to determine the best initial sync strategy
 */
object CommonInitialSyncStrategyProvider : InitialSyncStrategyProvider {
  override fun getStrategy(snapshot: SettingsFileSnapshot): InitialSyncStrategy {
    val flags = FrontendFileBasedSettingsSyncService.getStateFlags()
    val bytesEqual = snapshot.localContent.contentEquals(snapshot.remoteContent)
    return when {
      // Both equal while flags are set - no action needed
      flags != null && bytesEqual -> InitialSyncStrategy.NOT_REQUIRED
      // Empty local while flags are set - delete backend
      flags != null && snapshot.localContent.isEmpty() -> InitialSyncStrategy.DELETE_ON_BACKEND
      // Both equal without flags - delete backend
      flags == null && bytesEqual -> InitialSyncStrategy.DELETE_ON_BACKEND
      // Otherwise - copy local to backend
      else -> InitialSyncStrategy.COPY_TO_BACKEND
    }
  }
}
