// Stand-in for the host platform: only what this project calls.
package org.intellij.lang.regexp;

import com.intellij.lang.Language;

/** The generic regular expression language that dialects build on. */
public class RegExpLanguage extends Language {
  public static final RegExpLanguage INSTANCE = new RegExpLanguage();

  private RegExpLanguage() {
    super("RegExp");
  }
}
