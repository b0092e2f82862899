// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public final class UnknownFileType implements FileType {
  public static final FileType INSTANCE = new UnknownFileType();

  private UnknownFileType() {
  }

  @Override public @NotNull String getName() { return "UNKNOWN"; }
  @Override public @NotNull String getDescription() { return "Unknown"; }
  @Override public @NotNull String getDefaultExtension() { return ""; }
  /**
   * No icon here, unlike the platform's unknown type, which has its own icon.
   */
  @Override public Icon getIcon() { return null; }
  @Override public boolean isBinary() { return true; }
}
