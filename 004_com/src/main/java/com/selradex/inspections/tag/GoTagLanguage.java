package com.selradex.inspections.tag;

import com.intellij.lang.Language;

/** The text of a struct field's tag, as `json:"name,omitempty" xml:"name"`: keys, each with a quoted value. */
public final class GoTagLanguage extends Language {
  public static final GoTagLanguage INSTANCE = new GoTagLanguage();

  private GoTagLanguage() {
    super("GoTag");
  }
}
