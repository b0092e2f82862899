package com.jetbrains.thinclient.settings.fileBasedSync

/**
 * Analyzes settings to determine the best initial sync strategy
 */
object CommonInitialSyncStrategyProvider : InitialSyncStrategyProvider {
  override fun getStrategy(snapshot: SettingsFileSnapshot): InitialSyncStrategy {
    val bytesEqual = snapshot.localContent.contentEquals(snapshot.remoteContent)
    return when {
      // Both equal - no action needed
      bytesEqual -> InitialSyncStrategy.NOT_REQUIRED
      // Empty local - delete backend
      snapshot.localContent.isEmpty() -> InitialSyncStrategy.DELETE_ON_BACKEND
      // Otherwise - copy local to backend
      else -> InitialSyncStrategy.COPY_TO_BACKEND
    }
  }
}
