// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor;

import java.util.List;

/** The inlays of an editor. */
public interface InlayModel {
  /** The inline elements whose offsets lie in the range, ends included, by offset. */
  List<Inlay<?>> getInlineElementsInRange(int startOffset, int endOffset);

  <T extends EditorCustomElementRenderer> Inlay<T> addInlineElement(int offset, boolean relatesToPrecedingText, T renderer);
}
