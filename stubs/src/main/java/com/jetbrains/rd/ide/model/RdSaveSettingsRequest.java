// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

public final class RdSaveSettingsRequest extends RdRequest {
  private final boolean forceSavingAllSettings;

  public RdSaveSettingsRequest(boolean forceSavingAllSettings) {
    this.forceSavingAllSettings = forceSavingAllSettings;
  }

  public boolean getForceSavingAllSettings() {
    return forceSavingAllSettings;
  }
}
