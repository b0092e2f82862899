/*
 * Defines the singleton language for Go regular expressions as a dialect of the platform's RegExp
 * language, so shared regexp support applies to it.
 */
package com.selradex.regexp;

import com.intellij.lang.Language;

import org.intellij.lang.regexp.RegExpLanguage;
import org.jetbrains.annotations.NotNull;

public final class GoRegExpLanguage extends Language {
  public static final GoRegExpLanguage INSTANCE = new GoRegExpLanguage();

  private GoRegExpLanguage() {
    super(RegExpLanguage.INSTANCE, "GoRegExp");
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "Go RegExp";
  }
}
