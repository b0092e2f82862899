// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui;

import com.intellij.ui.TextFieldWithHistory;

public final class TextComponentAccessors {
  private TextComponentAccessors() { }

  /** The whole text of a field with history. */
  public static final TextComponentAccessor<TextFieldWithHistory> TEXT_FIELD_WITH_HISTORY_WHOLE_TEXT = new TextComponentAccessor<>() {
    @Override
    public String getText(TextFieldWithHistory component) { return component.getText(); }

    @Override
    public void setText(TextFieldWithHistory component, String text) { component.setText(text); }
  };
}
