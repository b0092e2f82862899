// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.html;

import com.intellij.lang.Language;

/** The HTML language. */
public class HTMLLanguage extends Language {
  public static final HTMLLanguage INSTANCE = new HTMLLanguage();

  protected HTMLLanguage() {
    super("HTML", "text/html", "text/htmlh");
  }
}
