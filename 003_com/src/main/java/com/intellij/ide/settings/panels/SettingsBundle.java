package com.intellij.ide.settings.panels;

import com.intellij.DynamicBundle;

/** The texts of the settings panels (messages/SettingsBundle.properties); the panels name their keys in hidden strings. */
final class SettingsBundle {
  private static final DynamicBundle INSTANCE = new DynamicBundle(SettingsBundle.class, "messages.SettingsBundle");

  private SettingsBundle() {
  }

  /** The text of {@code key}; the two key halves only travel with the call. */
  static String message(int keyHigh, String key, int keyLow, Object... params) {
    return INSTANCE.getMessage(key, params);
  }
}
