// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.daemon.impl;

/** Told about the highlighting a pass finds; this one does nothing with it. */
public class HighlightInfoProcessor {
  private static final HighlightInfoProcessor EMPTY = new HighlightInfoProcessor();

  public static HighlightInfoProcessor getEmpty() {
    return EMPTY;
  }
}
