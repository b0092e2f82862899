// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.codeWithMe.settings.fileBasedSync;

/** The host side of the file-based settings sync; the transport is not rebuilt, so an implementation is handed in. */
public interface FileBasedSettingsSyncApi {
  void uploadSettingsFile(String file, byte[] content);

  void deleteSettingsFile(String file);

  void onInitialSyncCompleted();
}
