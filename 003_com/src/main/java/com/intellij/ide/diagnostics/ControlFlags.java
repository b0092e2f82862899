package com.intellij.ide.diagnostics;

/** The guard flags of the licensing dialogs: unset (null) unless something sets them. */
final class ControlFlags {
  private static volatile String[] flags;

  private ControlFlags() {
  }

  static String[] current() {
    return flags;
  }

  static void set(String[] value) {
    flags = value;
  }
}
