// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor;

import com.intellij.openapi.util.Segment;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import org.jetbrains.annotations.NotNull;

/** A range of a document that moves with the edits around it. */
public interface RangeMarker extends UserDataHolder, Segment {
  @NotNull Document getDocument();

  boolean isValid();

  default @NotNull TextRange getTextRange() {
    return new TextRange(getStartOffset(), getEndOffset());
  }

  default void setGreedyToLeft(boolean greedy) { }

  default void setGreedyToRight(boolean greedy) { }

  void dispose();
}
