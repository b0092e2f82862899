// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.daemon;

import javax.swing.Icon;

/** A line marker provider with a name and icon for the settings. */
public abstract class LineMarkerProviderDescriptor implements LineMarkerProvider {
  public abstract String getName();

  public Icon getIcon() { return null; }
}
