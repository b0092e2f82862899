package com.intellij.ide.settings.panels;

/** The guards of the licence panels: on unless switched off, not suppressed unless set so. */
final class FeatureFlags {
  private static volatile boolean off;
  private static volatile boolean suppressed;

  private FeatureFlags() {
  }

  static boolean isEnabled() {
    return !off;
  }

  static boolean isActive() {
    return !off;
  }

  static boolean isDisabled() {
    return off;
  }

  static boolean isSuppressed() {
    return suppressed;
  }
}
