package com.intellij.ide.licensing.state;

import java.io.File;

/** Where the licence of a plug-in comes from: its record, the licence key and the folder it is kept in. */
public final class PluginLicenseSource {
  private final PluginNode node;
  private final String licenseKey;
  private final File baseDir;

  public PluginLicenseSource(int keyHigh, PluginNode node, int keyLow, String licenseKey, File baseDir) {
    this.node = node;
    this.licenseKey = licenseKey;
    this.baseDir = baseDir;
  }
}
