// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import org.jetbrains.annotations.NotNull;

/** The editable text of a file. */
public interface Document extends UserDataHolder {
  Document[] EMPTY_ARRAY = new Document[0];

  default @NotNull String getText() {
    return getImmutableCharSequence().toString();
  }

  default @NotNull String getText(@NotNull TextRange range) {
    return range.substring(getText());
  }

  @NotNull CharSequence getCharsSequence();

  @NotNull CharSequence getImmutableCharSequence();

  default int getTextLength() {
    return getImmutableCharSequence().length();
  }

  int getLineCount();

  int getLineNumber(int offset);

  int getLineStartOffset(int line);

  int getLineEndOffset(int line);

  default int getLineSeparatorLength(int line) {
    int end = getLineEndOffset(line);
    return end < getTextLength() ? 1 : 0;
  }

  default boolean isLineModified(int line) {
    return false;
  }

  void insertString(int offset, @NotNull CharSequence s);

  void deleteString(int startOffset, int endOffset);

  void replaceString(int startOffset, int endOffset, @NotNull CharSequence s);

  void setText(@NotNull CharSequence text);

  boolean isWritable();

  long getModificationStamp();

  /**
   * Ignored unless overridden, while the platform's documents become read-only.
   */
  default void setReadOnly(boolean isReadOnly) {
  }

  /**
   * Ignores the listener unless a document overrides it, while platform documents report every
   * change to their listeners.
   */
  default void addDocumentListener(@NotNull DocumentListener listener) {
  }

  default void addDocumentListener(@NotNull DocumentListener listener, @NotNull Disposable parentDisposable) {
    addDocumentListener(listener);
    com.intellij.openapi.util.Disposer.register(parentDisposable, () -> removeDocumentListener(listener));
  }

  default void removeDocumentListener(@NotNull DocumentListener listener) {
  }

  default @NotNull RangeMarker createRangeMarker(int startOffset, int endOffset) {
    return createRangeMarker(startOffset, endOffset, false);
  }

  default @NotNull RangeMarker createRangeMarker(int startOffset, int endOffset, boolean surviveOnExternalChange) {
    // Throws unless overridden, while platform documents give a marker that moves with edits.
    throw new UnsupportedOperationException("range markers are not kept by this document");
  }

  default @NotNull RangeMarker createRangeMarker(@NotNull TextRange textRange) {
    return createRangeMarker(textRange.getStartOffset(), textRange.getEndOffset());
  }
}
