package com.intellij.ide.about;

/** One option of a settings list: its key and its text. */
public final class OptionItem {
  private final String key;
  private final String text;

  public OptionItem(String key, String text) {
    this.key = key;
    this.text = text;
  }

  public String getKey() {
    return key;
  }

  public String getText() {
    return text;
  }
}
