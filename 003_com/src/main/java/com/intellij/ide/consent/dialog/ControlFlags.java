package com.intellij.ide.consent.dialog;

/** The guard flags of the consent dialogs: unset (null) unless something sets them. */
final class ControlFlags {
  private static volatile String[] flags;

  private ControlFlags() {
  }

  static String[] flags() {
    return flags;
  }

  static void set(String[] value) {
    flags = value;
  }
}
