package com.jetbrains.bitcodec;

/** Whether the codec checks its arguments: on unless switched off. */
final class Checks {
  private static volatile boolean skipped;

  private Checks() {
  }

  static boolean enabled() {
    return !skipped;
  }

  static boolean skipped() {
    return skipped;
  }
}
