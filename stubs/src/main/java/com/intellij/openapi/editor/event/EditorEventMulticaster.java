// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the listeners of every document's changes; a listener goes when its disposable is disposed. */
public class EditorEventMulticaster {
  private final List<DocumentListener> myDocumentListeners = new CopyOnWriteArrayList<>();

  public void addDocumentListener(DocumentListener listener, Disposable parentDisposable) {
    myDocumentListeners.add(listener);
    Disposer.register(parentDisposable, () -> myDocumentListeners.remove(listener));
  }

  public List<DocumentListener> getDocumentListeners() {
    return myDocumentListeners;
  }
}
