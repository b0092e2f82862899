package com.intellij.ide.remote;

/** The guard flags of the licensing message providers: unset (null) unless something sets them. */
final class MessageGroup {
  private static volatile String[] flags;

  private MessageGroup() {
  }

  static String[] guard() {
    return flags;
  }

  static void setGuard(String[] value) {
    flags = value;
  }
}
