// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.hints;

import org.jetbrains.annotations.NotNull;

/** A parameter-name hint: its text and the offset it shows at. */
public final class InlayInfo {
  private final String myText;
  private final int myOffset;

  public InlayInfo(@NotNull String text, int offset) {
    myText = text;
    myOffset = offset;
  }

  public @NotNull String getText() {
    return myText;
  }

  public int getOffset() {
    return myOffset;
  }

  @Override
  public String toString() {
    return myText + "@" + myOffset;
  }
}
