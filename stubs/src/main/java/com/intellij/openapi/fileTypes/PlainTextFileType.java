// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public final class PlainTextFileType extends LanguageFileType {
  public static final PlainTextFileType INSTANCE = new PlainTextFileType();

  private PlainTextFileType() {
    super(PlainTextLanguage.INSTANCE);
  }

  @Override public @NotNull String getName() { return "PLAIN_TEXT"; }
  @Override public @NotNull String getDescription() { return "Plain text"; }
  @Override public @NotNull String getDefaultExtension() { return "txt"; }
  /**
   * This stub gives no icon, unlike the platform's plain text type, which has a text-file icon.
   */
  @Override public Icon getIcon() { return null; }
}
