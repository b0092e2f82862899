// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.hints;

import com.intellij.codeInsight.hints.presentation.InlayPresentation;

/** Takes the hints a collector makes. */
public interface InlayHintsSink {
  void addInlineElement(int offset, boolean relatesToPrecedingText, InlayPresentation presentation, boolean placeAtTheEndOfLine);
}
