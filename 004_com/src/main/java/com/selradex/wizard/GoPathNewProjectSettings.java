/*
 * Concrete GOPATH project settings that only pass the SDK and the indexing flag on to the parent.
 */
package com.selradex.wizard;

import com.selradex.sdk.GoSdk;

import org.jetbrains.annotations.NotNull;

public class GoPathNewProjectSettings extends GoPathBasedNewProjectSettings {
  public GoPathNewProjectSettings(@NotNull GoSdk sdk, boolean indexEntireGoPath) {
    super(sdk, indexEntireGoPath);
  }
}
