// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight;

/** The host's code insight texts; their resources are not here, so a message is its key. */
public final class CodeInsightBundle {
  private CodeInsightBundle() { }

  public static String message(String key, Object... params) { return key; }
}
