/*
 * Settings for a new GOPATH-based project: the chosen SDK plus a flag, fixed at construction, for
 * indexing the whole GOPATH.
 */
package com.selradex.wizard;

import com.selradex.sdk.GoSdk;

import org.jetbrains.annotations.NotNull;

public class GoPathBasedNewProjectSettings extends GoNewProjectSettings {
  public final boolean indexEntireGoPath;

  public GoPathBasedNewProjectSettings(@NotNull GoSdk sdk, boolean indexEntireGoPath) {
    super(sdk);
    this.indexEntireGoPath = indexEntireGoPath;
  }
}
