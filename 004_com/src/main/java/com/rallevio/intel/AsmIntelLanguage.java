/*
 * Defines the language with the id AsmIntel; the constructor is private, so INSTANCE is its only
 * object.
 */
package com.rallevio.intel;

import com.intellij.lang.Language;

/** Assembly in Intel syntax. */
public final class AsmIntelLanguage extends Language {
  public static final AsmIntelLanguage INSTANCE = new AsmIntelLanguage();

  private AsmIntelLanguage() {
    super("AsmIntel");
  }
}
