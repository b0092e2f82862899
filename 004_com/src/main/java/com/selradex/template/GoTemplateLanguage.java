package com.selradex.template;

import com.intellij.lang.Language;

/**
 * The language of Go's text/template and html/template files: template data with {{ … }} actions
 * and comments between it.
 */
public final class GoTemplateLanguage extends Language {
  public static final GoTemplateLanguage INSTANCE = new GoTemplateLanguage();

  private GoTemplateLanguage() {
    super("GoTemplate");
  }
}
