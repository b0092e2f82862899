package com.selradex.sdk;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An SDK rooted at a folder with a Go toolchain: where it is, which version, whether it is usable. */
public interface GoBasedSdk {
  @NotNull String getHomeUrl();

  @Nullable String getVersion();

  boolean isValid();

  /** The name an SDK list shows: "Go" and the version. */
  default @NotNull String getName() {
    String version = getVersion();
    return version != null ? "Go " + version : "Go";
  }

  default @Nullable javax.swing.Icon getIcon() {
    return com.selradex.GoIcons.ICON;
  }
}
