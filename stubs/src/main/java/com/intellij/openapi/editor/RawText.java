// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor;

/** The clipboard text as it was copied, before a copy pre-processor changed it. */
public final class RawText {
  public final String rawText;

  public RawText(String rawText) {
    this.rawText = rawText;
  }
}
