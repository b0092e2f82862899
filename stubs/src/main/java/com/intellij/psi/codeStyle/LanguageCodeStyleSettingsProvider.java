// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The code style defaults and settings-page sample of a language ({@code <langCodeStyleSettingsProvider implementation=…/>}). */
public abstract class LanguageCodeStyleSettingsProvider {
  public enum SettingsType {
    BLANK_LINES_SETTINGS, SPACING_SETTINGS, WRAPPING_AND_BRACES_SETTINGS, INDENT_SETTINGS, COMMENTER_SETTINGS, LANGUAGE_SPECIFIC
  }

  public abstract @NotNull Language getLanguage();

  public abstract @Nullable String getCodeSample(@NotNull SettingsType settingsType);

  /** Changes the language's default settings after they are made. */
  protected void customizeDefaults(@NotNull CommonCodeStyleSettings commonSettings, @NotNull CommonCodeStyleSettings.IndentOptions indentOptions) {
  }

  /** The language's code style settings page; the host makes a generic one, none is made here. */
  public @Nullable CodeStyleConfigurable createConfigurable(@NotNull CodeStyleSettings baseSettings, @NotNull CodeStyleSettings modelSettings) {
    return null;
  }

}
