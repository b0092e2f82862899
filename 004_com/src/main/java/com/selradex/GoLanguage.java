package com.selradex;

import com.intellij.lang.Language;

import org.jetbrains.annotations.NotNull;

/**
 * The Go language; the single shared instance has the id "go", which the descriptor's language
 * attributes use.
 */
public final class GoLanguage extends Language {
  public static final GoLanguage INSTANCE = new GoLanguage();

  private GoLanguage() {
    super("go", "text/x-go");
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "Go";
  }

  @Override
  public boolean isCaseSensitive() {
    return true;
  }
}
