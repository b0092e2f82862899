/*
 * Singleton language with ID vgo and MIME type text/gomod, used by VgoFileType.
 */
package com.selradex.vgo.mod;

import com.intellij.lang.Language;

public final class VgoLanguage extends Language {
  public static final VgoLanguage INSTANCE = new VgoLanguage();

  private VgoLanguage() {
    super("vgo", "text/gomod");
  }
}
