// Stand-in for the host platform: only what this project calls.
package com.intellij.diagnostic;

/** How far the application has started; the launcher marks each state once reached. */
public enum LoadingState {
  COMPONENTS_REGISTERED,
  COMPONENTS_LOADED,
  APP_STARTED,
  APP_READY,
  PROJECT_OPENED;

  private volatile boolean occurred;

  public boolean isOccurred() {
    return occurred;
  }

  public static void setCurrentState(LoadingState state) {
    for (LoadingState each : values()) {
      if (each.ordinal() <= state.ordinal()) each.occurred = true;
    }
  }
}
