// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.parameterInfo;

import java.awt.Color;

/** How one item of the parameter info popup is shown: its text with the current parameter's range highlighted. */
public interface ParameterInfoUIContext {
  String setupUIComponentPresentation(String text, int highlightStartOffset, int highlightEndOffset, boolean isDisabled,
                                      boolean strikeout, boolean isDisabledBeforeHighlight, Color background);

  boolean isUIComponentEnabled();

  void setUIComponentEnabled(boolean enabled);

  int getCurrentParameterIndex();

  Color getDefaultParameterColor();
}
