// Stand-in for the host platform: only what this project calls.
// The Go template language comes with the host's Go template plug-in.
package com.selradex.template;

import com.intellij.lang.Language;

/** The Go template language (text/template and html/template files). */
public final class GoTemplateLanguage extends Language {
  public static final GoTemplateLanguage INSTANCE = new GoTemplateLanguage();

  private GoTemplateLanguage() {
    super("GoTemplate");
  }
}
