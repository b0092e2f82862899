package com.selradex.sdk.download;

import com.selradex.sdk.GoBasedSdk;

import org.jetbrains.annotations.NotNull;

/**
 * An SDK chosen for download that is not on disk yet: its version and the folder it will be unpacked to. It counts as
 * valid, so it can be selected; nothing can be checked in its folder until the download is done.
 */
public interface GoBasedDownloadingSdk extends GoBasedSdk {
  @Override
  @NotNull String getVersion();

  /** The folder the SDK is to be unpacked into. */
  @NotNull String getDownloadPath();

  @Override
  default boolean isValid() {
    return true;
  }
}
