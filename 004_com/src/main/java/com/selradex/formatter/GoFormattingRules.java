package com.selradex.formatter;

import com.selradex.formatter.settings.GoCodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;

/** The layout rules of one formatting run, following gofmt's style, read from the code style settings. */
public final class GoFormattingRules {
  /** gofmt keeps at most one blank line between two lines of code. */
  static final int KEEP_BLANK_LINES = 1;

  private final CodeStyleSettings mySettings;

  public GoFormattingRules(@NotNull CodeStyleSettings settings) {
    mySettings = settings;
  }

  public @NotNull CodeStyleSettings getSettings() {
    return mySettings;
  }

  public @NotNull GoCodeStyleSettings getGoSettings() {
    return mySettings.getCustomSettings(GoCodeStyleSettings.class);
  }

  /** gofmt leaves an interface of one short method on one line, as in {@code interface{ Close() error }}. */
  public boolean allowOnelineInterfaces() {
    return true;
  }
}
