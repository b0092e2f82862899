// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorCustomElementRenderer;
import com.intellij.openapi.editor.Inlay;
import com.intellij.openapi.editor.InlayModel;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the inlays added to an editor until they are disposed. */
public final class InlayModelImpl implements InlayModel {
  private final Editor myEditor;
  private final List<Inlay<?>> myInlays = new CopyOnWriteArrayList<>();

  public InlayModelImpl(Editor editor) { myEditor = editor; }

  @Override
  public List<Inlay<?>> getInlineElementsInRange(int startOffset, int endOffset) {
    return myInlays.stream().filter(i -> i.getOffset() >= startOffset && i.getOffset() <= endOffset)
      .sorted(Comparator.comparingInt(Inlay::getOffset)).toList();
  }

  @Override
  public <T extends EditorCustomElementRenderer> Inlay<T> addInlineElement(int offset, boolean relatesToPrecedingText, T renderer) {
    Inlay<T> inlay = new Inlay<>() {
      @Override public Editor getEditor() { return myEditor; }
      @Override public T getRenderer() { return renderer; }
      // The offset stays as given here, so edits do not move the inlay and relatesToPrecedingText
      // has no effect; platform inlays follow the text like range markers.
      @Override public int getOffset() { return offset; }
      @Override public boolean isValid() { return myInlays.contains(this); }
      @Override public void dispose() { myInlays.remove(this); }
    };
    myInlays.add(inlay);
    return inlay;
  }
}
