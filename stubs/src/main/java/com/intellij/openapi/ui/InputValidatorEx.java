// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui;

import org.jetbrains.annotations.Nullable;

/** An input check that also tells what is wrong with the text. */
public interface InputValidatorEx extends InputValidator {
  @Nullable String getErrorText(String inputString);
}
