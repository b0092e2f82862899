// Stand-in for the host platform: only what this project calls.
package com.intellij.structuralsearch.plugin.ui;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.structuralsearch.PatternContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A saved structural search: its name, the pattern, the file type it searches and the category it is listed under. */
public class Configuration {
  private final String myName;
  private final String myRefName;
  private final String myPattern;
  private final String myCategory;
  private final LanguageFileType myFileType;
  private final PatternContext myPatternContext;

  public Configuration(@NotNull String name, @NotNull String refName, @NotNull String pattern, @NotNull String category,
                       @NotNull LanguageFileType fileType, @Nullable PatternContext patternContext) {
    myName = name;
    myRefName = refName;
    myPattern = pattern;
    myCategory = category;
    myFileType = fileType;
    myPatternContext = patternContext;
  }

  public @NotNull String getName() { return myName; }

  public @NotNull String getRefName() { return myRefName; }

  public @NotNull String getPattern() { return myPattern; }

  public @NotNull String getCategory() { return myCategory; }

  public @NotNull LanguageFileType getFileType() { return myFileType; }

  public @Nullable PatternContext getPatternContext() { return myPatternContext; }

  public boolean isPredefined() { return true; }
}
