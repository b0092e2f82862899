// Stand-in for the host platform: only what this project calls.
package com.intellij.structuralsearch;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.structuralsearch.plugin.ui.Configuration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Makes the built-in structural search templates. */
public final class PredefinedConfigurationUtil {
  private PredefinedConfigurationUtil() { }

  public static @NotNull Configuration createConfiguration(@NotNull String name, @NotNull String refName, @NotNull String pattern,
                                                           @NotNull String category, @NotNull LanguageFileType fileType,
                                                           @Nullable PatternContext context) {
    return new Configuration(name, refName, pattern, category, fileType, context);
  }
}
