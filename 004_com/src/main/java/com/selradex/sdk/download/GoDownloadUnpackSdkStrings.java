package com.selradex.sdk.download;

import org.jetbrains.annotations.NotNull;

/** What an SDK download needs to know of the SDK's archives: their names and the folder they unpack to. */
public interface GoDownloadUnpackSdkStrings {
  /** The SDK's name as shown in progress texts ("Go"). */
  @NotNull String getSdkName();

  /** The folder an archive unpacks into. */
  @NotNull String unpackedDirectoryName();

  /** The archive's extension for the operating system (as Go names it, "windows", "linux"...). */
  @NotNull String getFileExtension(@NotNull String os);

  /** The archive's file name for a version, operating system and architecture. */
  @NotNull String getFileName(@NotNull String version, @NotNull String os, @NotNull String arch);
}
