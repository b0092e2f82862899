package com.selradex.wizard;

import com.selradex.sdk.GoSdk;
import org.jetbrains.annotations.NotNull;

/** What the new-project wizard asked for: the SDK the project is set up with. */
public class GoNewProjectSettings {
  public final @NotNull GoSdk sdk;

  public GoNewProjectSettings(@NotNull GoSdk sdk) {
    this.sdk = sdk;
  }
}
