// Stand-in for the host platform: only what this project calls.
package com.intellij.json;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;

/** The JSON language; its parser definition is registered with it (the host's JSON plug-in registers it in its descriptor). */
public class JsonLanguage extends Language {
  public static final JsonLanguage INSTANCE = new JsonLanguage();

  static {
    LanguageParserDefinitions.INSTANCE.addExplicitExtension(INSTANCE, new JsonParserDefinition());
  }

  private JsonLanguage() {
    super("JSON", "application/json");
  }
}
