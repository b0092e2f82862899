// Stand-in for the host platform: only what this project calls.
package com.intellij.lang;

/** The parser definitions registered per language (extension point {@code com.intellij.lang.parserDefinition}). */
public final class LanguageParserDefinitions extends LanguageExtension<ParserDefinition> {
  public static final LanguageParserDefinitions INSTANCE = new LanguageParserDefinitions();

  private LanguageParserDefinitions() {
    super("com.intellij.lang.parserDefinition");
  }
}
