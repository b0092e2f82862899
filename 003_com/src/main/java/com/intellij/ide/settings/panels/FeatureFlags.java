package com.intellij.ide.settings.panels;

/** The guard of the licence panels: on unless switched off. */
final class FeatureFlags {
  private static volatile boolean off;

  private FeatureFlags() {
  }

  static boolean isEnabled() {
    return !off;
  }

  static boolean isDisabled() {
    return off;
  }
}
