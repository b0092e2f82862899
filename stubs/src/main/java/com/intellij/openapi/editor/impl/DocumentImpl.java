// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A document held in memory: its text, line starts, listeners and range markers. */
public class DocumentImpl extends UserDataHolderBase implements Document {
  private String myText;
  private int[] myLineStarts;
  private long myModificationStamp;
  private boolean myReadOnly;
  private final List<DocumentListener> myListeners = new CopyOnWriteArrayList<>();
  private final List<WeakReference<Marker>> myMarkers = new ArrayList<>();

  public DocumentImpl(@NotNull CharSequence text) {
    this(text, false);
  }

  /**
   * The flag is ignored in this stub, so text with '\r' is always accepted; the platform rejects
   * such text unless the flag is true.
   */
  public DocumentImpl(@NotNull CharSequence text, boolean acceptSlashR) {
    myText = text.toString();
    computeLines();
  }

  private void computeLines() {
    List<Integer> starts = new ArrayList<>();
    starts.add(0);
    for (int i = 0; i < myText.length(); i++) {
      char c = myText.charAt(i);
      if (c == '\n') starts.add(i + 1);
      else if (c == '\r' && (i + 1 >= myText.length() || myText.charAt(i + 1) != '\n')) starts.add(i + 1);
    }
    myLineStarts = starts.stream().mapToInt(Integer::intValue).toArray();
  }

  @Override public @NotNull CharSequence getCharsSequence() { return myText; }
  @Override public @NotNull CharSequence getImmutableCharSequence() { return myText; }
  @Override public @NotNull String getText() { return myText; }
  @Override public int getTextLength() { return myText.length(); }
  @Override public int getLineCount() { return myText.isEmpty() ? 1 : myLineStarts.length; }

  @Override
  public int getLineNumber(int offset) {
    if (offset < 0 || offset > myText.length()) throw new IndexOutOfBoundsException("offset " + offset + " of " + myText.length());
    int lo = 0;
    int hi = myLineStarts.length - 1;
    while (lo < hi) {
      int mid = (lo + hi + 1) >>> 1;
      if (myLineStarts[mid] <= offset) lo = mid; else hi = mid - 1;
    }
    return lo;
  }

  @Override
  public int getLineStartOffset(int line) {
    if (line < 0 || line >= getLineCount()) throw new IndexOutOfBoundsException("line " + line + " of " + getLineCount());
    return myLineStarts[line];
  }

  @Override
  public int getLineEndOffset(int line) {
    if (line < 0 || line >= getLineCount()) throw new IndexOutOfBoundsException("line " + line + " of " + getLineCount());
    if (line + 1 >= myLineStarts.length) return myText.length();
    int end = myLineStarts[line + 1] - 1;
    if (end > myLineStarts[line] && myText.charAt(end - 1) == '\r' && myText.charAt(end) == '\n') end--;
    return end;
  }

  @Override
  public void insertString(int offset, @NotNull CharSequence s) {
    replaceString(offset, offset, s);
  }

  @Override
  public void deleteString(int startOffset, int endOffset) {
    replaceString(startOffset, endOffset, "");
  }

  @Override
  public void setText(@NotNull CharSequence text) {
    replaceString(0, myText.length(), text);
  }

  @Override
  public void replaceString(int startOffset, int endOffset, @NotNull CharSequence s) {
    if (myReadOnly) throw new IllegalStateException("document is read-only");
    if (startOffset < 0 || endOffset > myText.length() || startOffset > endOffset) {
      throw new IndexOutOfBoundsException("(" + startOffset + "," + endOffset + ") of " + myText.length());
    }
    String old = myText.substring(startOffset, endOffset);
    DocumentEvent event = new DocumentEvent(this, startOffset, old, s, myModificationStamp);
    for (DocumentListener l : myListeners) l.beforeDocumentChange(event);
    myText = myText.substring(0, startOffset) + s + myText.substring(endOffset);
    myModificationStamp++;
    computeLines();
    updateMarkers(startOffset, endOffset, s.length());
    for (DocumentListener l : myListeners) l.documentChanged(event);
  }

  private void updateMarkers(int start, int end, int newLength) {
    int delta = newLength - (end - start);
    synchronized (myMarkers) {
      myMarkers.removeIf(ref -> ref.get() == null || !ref.get().myValid);
      for (WeakReference<Marker> ref : myMarkers) {
        Marker m = ref.get();
        if (m == null) continue;
        if (m.myEnd <= start) continue;
        if (m.myStart >= end) {
          m.myStart += delta;
          m.myEnd += delta;
        }
        else if (m.myStart <= start && m.myEnd >= end) {
          m.myEnd += delta;
        }
        else {
          m.myValid = false;
        }
      }
    }
  }

  @Override public boolean isWritable() { return !myReadOnly; }
  @Override public void setReadOnly(boolean isReadOnly) { myReadOnly = isReadOnly; }
  @Override public long getModificationStamp() { return myModificationStamp; }
  public void setModificationStamp(long modificationStamp) { myModificationStamp = modificationStamp; }
  @Override public void addDocumentListener(@NotNull DocumentListener listener) { myListeners.add(listener); }
  @Override public void removeDocumentListener(@NotNull DocumentListener listener) { myListeners.remove(listener); }

  @Override
  public @NotNull RangeMarker createRangeMarker(int startOffset, int endOffset, boolean surviveOnExternalChange) {
    Marker m = new Marker(startOffset, endOffset);
    synchronized (myMarkers) {
      myMarkers.add(new WeakReference<>(m));
    }
    return m;
  }

  private final class Marker extends UserDataHolderBase implements RangeMarker {
    int myStart;
    int myEnd;
    boolean myValid = true;

    Marker(int start, int end) {
      myStart = start;
      myEnd = end;
    }

    @Override public @NotNull Document getDocument() { return DocumentImpl.this; }
    @Override public boolean isValid() { return myValid; }
    @Override public int getStartOffset() { return myStart; }
    @Override public int getEndOffset() { return myEnd; }
    @Override public void dispose() { myValid = false; }
  }
}
