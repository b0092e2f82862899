package com.intellij.ide.about;

/**
 * A key of a value in a licence dialog's model, by name. Its class also keeps the model's guards: the checks on (1)
 * unless switched off, the shortcut off (0) unless switched on.
 */
public final class ExperimentFlags<T> {
  private static volatile int enabled = 1;
  private static volatile int shortcut;

  private final String name;

  public ExperimentFlags(String name) {
    this.name = name;
  }

  static int isEnabled() {
    return enabled;
  }

  static int primary() {
    return shortcut;
  }

  static int secondary() {
    return enabled;
  }

  static int getFlag() {
    return enabled;
  }

  static int getState() {
    return shortcut;
  }

  static int modeFlag() {
    return shortcut;
  }

  static int guardFlag() {
    return enabled;
  }

  static int getFlagA() {
    return shortcut;
  }

  static int getFlagB() {
    return enabled;
  }

  static int state() {
    return enabled;
  }

  static int stage() {
    return enabled;
  }

  static int primaryFlag() {
    return enabled;
  }

  static int secondaryFlag() {
    return enabled;
  }

  @Override
  public String toString() {
    return name;
  }
}
