package com.intellij.ide.remote;

/** The guard strings of the remote bridge: unset (null) unless something sets them. */
final class StringTable {
  private static volatile String[] strings;

  private StringTable() {
  }

  static String[] getStrings() {
    return strings;
  }

  static String[] loadStrings() {
    return strings;
  }

  static void setStrings(String[] value) {
    strings = value;
  }
}
