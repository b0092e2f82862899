// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import org.jetbrains.annotations.NotNull;

/** A code style settings page: reset from and applied to given code style settings. */
public interface CodeStyleConfigurable extends Configurable {
  void reset(@NotNull CodeStyleSettings settings);

  void apply(@NotNull CodeStyleSettings settings) throws ConfigurationException;
}
