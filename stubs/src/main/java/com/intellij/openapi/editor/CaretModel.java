// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor;

public interface CaretModel {
  int getOffset();

  void moveToOffset(int offset);

  /** One caret: there is no multi-caret editing here. */
  default int getCaretCount() { return 1; }

  /** The one caret, moving with this model. */
  default Caret getPrimaryCaret() {
    CaretModel model = this;
    return new Caret() {
      @Override public int getOffset() { return model.getOffset(); }

      @Override public void moveToOffset(int offset) { model.moveToOffset(offset); }
    };
  }

  /** There are no secondary carets to remove. */
  default void removeSecondaryCarets() { }

  /** A caret can't be added here (there is no multi-caret editing): null, as when the host can't add one. */
  default Caret addCaret(VisualPosition position, boolean makePrimary) { return null; }
}
