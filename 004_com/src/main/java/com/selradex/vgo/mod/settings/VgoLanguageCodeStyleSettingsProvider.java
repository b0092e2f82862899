/*
 * Supplies the code style defaults for the Vgo language: tab characters for indentation, and line
 * comments that are not forced to column one. It offers no preview sample.
 */
package com.selradex.vgo.mod.settings;

import com.selradex.vgo.mod.VgoLanguage;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VgoLanguageCodeStyleSettingsProvider extends LanguageCodeStyleSettingsProvider {
  @Override
  protected void customizeDefaults(@NotNull CommonCodeStyleSettings commonSettings, @NotNull CommonCodeStyleSettings.IndentOptions indentOptions) {
    commonSettings.LINE_COMMENT_AT_FIRST_COLUMN = false;
    indentOptions.USE_TAB_CHARACTER = true;
  }

  @Override
  public @Nullable String getCodeSample(@NotNull SettingsType settingsType) {
    // Returning null means the settings page shows no code sample for any settings type.
    return null;
  }

  @Override
  public @NotNull VgoLanguage getLanguage() {
    return VgoLanguage.INSTANCE;
  }
}
