// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor;

import com.intellij.openapi.Disposable;

/** An element shown in an editor's text at an offset, drawn by its renderer; disposing it removes it. */
public interface Inlay<T extends EditorCustomElementRenderer> extends Disposable {
  Editor getEditor();

  T getRenderer();

  int getOffset();

  boolean isValid();
}
