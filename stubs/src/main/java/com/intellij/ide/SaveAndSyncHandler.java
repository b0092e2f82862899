// Stand-in for the host platform: only what this project calls.
package com.intellij.ide;

public abstract class SaveAndSyncHandler {
  /** One save: whether every setting is saved, changed or not. */
  public static final class SaveTask {
    private final boolean forceSavingAllSettings;

    public SaveTask(boolean forceSavingAllSettings) {
      this.forceSavingAllSettings = forceSavingAllSettings;
    }

    public boolean getForceSavingAllSettings() {
      return forceSavingAllSettings;
    }
  }
}
