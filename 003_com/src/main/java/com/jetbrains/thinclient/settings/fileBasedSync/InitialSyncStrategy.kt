package com.jetbrains.thinclient.settings.fileBasedSync

/** What the first sync does with one settings file. */
enum class InitialSyncStrategy {
  NOT_REQUIRED,
  DELETE_ON_BACKEND,
  COPY_TO_BACKEND,
}

/** Chooses the first sync's action for one settings file. */
interface InitialSyncStrategyProvider {
  fun getStrategy(snapshot: SettingsFileSnapshot): InitialSyncStrategy
}

/** One settings file as the frontend ([localContent]) and the host ([remoteContent]) hold it. */
class SettingsFileSnapshot(val file: String, val localContent: ByteArray, val remoteContent: ByteArray)
