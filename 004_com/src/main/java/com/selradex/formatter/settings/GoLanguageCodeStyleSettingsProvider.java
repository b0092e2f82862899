/*
 * Gives Go's code style pages their preview text and defaults: the same sample is returned for
 * every settings type, and indentation uses tab characters.
 */
package com.selradex.formatter.settings;

import com.selradex.GoLanguage;
import com.intellij.lang.Language;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Go's code style defaults, as gofmt writes Go: indented with one tab a level. */
public class GoLanguageCodeStyleSettingsProvider extends LanguageCodeStyleSettingsProvider {
  /**
   * The sample is indented with tabs and holds an import, a struct, a composite literal and a
   * nested binary expression, so the preview shows how each of these is laid out.
   */
  private static final String SAMPLE = "package main\n" +
                                       "\n" +
                                       "import \"fmt\"\n" +
                                       "\n" +
                                       "type Point struct {\n" +
                                       "\tX, Y int\n" +
                                       "}\n" +
                                       "\n" +
                                       "func main() {\n" +
                                       "\tp := Point{1, 2}\n" +
                                       "\tif p.X > 0 {\n" +
                                       "\t\tfmt.Println(p.X + p.Y*2)\n" +
                                       "\t}\n" +
                                       "}\n";

  @Override
  public @NotNull Language getLanguage() {
    return GoLanguage.INSTANCE;
  }

  @Override
  public @Nullable String getCodeSample(@NotNull SettingsType settingsType) {
    return SAMPLE;
  }

  @Override
  protected void customizeDefaults(@NotNull CommonCodeStyleSettings commonSettings, @NotNull CommonCodeStyleSettings.IndentOptions indentOptions) {
    // With tabs on, TAB_SIZE is the width one tab is shown at; indent and continuation sizes equal
    // it, so one level is exactly one tab.
    indentOptions.USE_TAB_CHARACTER = true;
    indentOptions.TAB_SIZE = 4;
    indentOptions.INDENT_SIZE = 4;
    indentOptions.CONTINUATION_INDENT_SIZE = 4;
  }
}
