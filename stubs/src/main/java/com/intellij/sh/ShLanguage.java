// Stand-in for the host platform: only what this project calls.
package com.intellij.sh;

import com.intellij.lang.Language;

/** The shell script language. */
public final class ShLanguage extends Language {
  public static final ShLanguage INSTANCE = new ShLanguage();

  private ShLanguage() {
    super("Shell Script");
  }
}
