// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Document;
import org.jetbrains.annotations.NotNull;

import java.util.EventObject;

/** A change of a document: at an offset, old text replaced by new text. */
public class DocumentEvent extends EventObject {
  private final int myOffset;
  private final CharSequence myOldFragment;
  private final CharSequence myNewFragment;
  private final long myOldTimeStamp;

  public DocumentEvent(@NotNull Document document, int offset, @NotNull CharSequence oldFragment, @NotNull CharSequence newFragment, long oldTimeStamp) {
    super(document);
    myOffset = offset;
    myOldFragment = oldFragment;
    myNewFragment = newFragment;
    myOldTimeStamp = oldTimeStamp;
  }

  public @NotNull Document getDocument() {
    return (Document)getSource();
  }

  public int getOffset() {
    return myOffset;
  }

  public int getOldLength() {
    return myOldFragment.length();
  }

  public int getNewLength() {
    return myNewFragment.length();
  }

  public @NotNull CharSequence getOldFragment() {
    return myOldFragment;
  }

  public @NotNull CharSequence getNewFragment() {
    return myNewFragment;
  }

  public long getOldTimeStamp() {
    return myOldTimeStamp;
  }

  /**
   * Computed from the document's length when called, so it gives the right answer only after the
   * change is applied (in documentChanged), unlike the platform, which fixes the answer when the
   * event is made.
   */
  public boolean isWholeTextReplaced() {
    return myOffset == 0 && getOldLength() == ((Document)getSource()).getTextLength() - getNewLength() + getOldLength();
  }
}
