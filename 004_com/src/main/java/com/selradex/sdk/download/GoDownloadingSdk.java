package com.selradex.sdk.download;

import com.selradex.sdk.GoSdk;
import com.intellij.openapi.vfs.VfsUtilCore;

import org.jetbrains.annotations.NotNull;

/** A Go SDK of the given version that is being downloaded into {@code path}. */
public final class GoDownloadingSdk extends GoSdk implements GoBasedDownloadingSdk {
  private final String myVersion;
  private final String myPath;

  public GoDownloadingSdk(@NotNull String version, @NotNull String path) {
    super(VfsUtilCore.pathToUrl(path), version);
    myVersion = version;
    myPath = path;
  }

  @Override
  public @NotNull String getVersion() {
    return myVersion;
  }

  @Override
  public @NotNull String getDownloadPath() {
    return myPath;
  }

  @Override
  public boolean isValid() {
    return true;
  }
}
