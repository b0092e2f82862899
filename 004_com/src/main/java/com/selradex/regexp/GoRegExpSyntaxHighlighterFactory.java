/*
 * Gives the Go regexp language the platform's regexp syntax highlighting, unchanged.
 */
package com.selradex.regexp;

import org.intellij.lang.regexp.RegExpSyntaxHighlighterFactory;

public final class GoRegExpSyntaxHighlighterFactory extends RegExpSyntaxHighlighterFactory {
  public GoRegExpSyntaxHighlighterFactory() {
    super(GoRegExpLanguage.INSTANCE);
  }
}
