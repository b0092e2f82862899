package com.intellij.ide.about;

/** The guards of the about dialog's binder: the checks on (1) unless switched off, the shortcut off (0). */
final class DebugSettings {
  private static volatile int checks = 1;
  private static volatile int shortcut;

  private DebugSettings() {
  }

  static int primaryFlag() {
    return checks;
  }

  static int secondaryFlag() {
    return shortcut;
  }
}
