/*
 * Supplies the Go code style settings page by inheriting from GoLanguageCodeStyleSettingsProvider
 * and overriding only the configurable it builds, which is GoCodeStyleConfigurable over the base
 * and model settings.
 */
package com.selradex.formatter.settings;

import com.intellij.psi.codeStyle.CodeStyleConfigurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import org.jetbrains.annotations.NotNull;

public final class GoBackendLanguageCodeStyleSettingsProvider extends GoLanguageCodeStyleSettingsProvider {
  @NotNull
  @Override
  public CodeStyleConfigurable createConfigurable(@NotNull CodeStyleSettings baseSettings, @NotNull CodeStyleSettings modelSettings) {
    return new GoCodeStyleConfigurable(baseSettings, modelSettings);
  }
}
