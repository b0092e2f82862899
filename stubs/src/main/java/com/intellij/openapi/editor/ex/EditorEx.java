// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.impl.EditorColorsSchemeImpl;
import com.intellij.openapi.util.Key;

import javax.swing.JScrollPane;

/** An editor as the editor factory makes it. */
public interface EditorEx extends Editor {
  /** The editor's own colour scheme, made from the global one and kept in its user data. */
  default EditorColorsScheme getColorsScheme() {
    synchronized (this) {
      EditorColorsScheme scheme = getUserData(Keys.SCHEME);
      if (scheme == null) putUserData(Keys.SCHEME, scheme = new EditorColorsSchemeImpl(EditorColorsManager.getInstance().getGlobalScheme()));
      return scheme;
    }
  }

  /** The scroll pane of the editor's view, kept in its user data. */
  default JScrollPane getScrollPane() {
    synchronized (this) {
      JScrollPane pane = getUserData(Keys.SCROLL_PANE);
      if (pane == null) putUserData(Keys.SCROLL_PANE, pane = new JScrollPane());
      return pane;
    }
  }

  final class Keys {
    static final Key<EditorColorsScheme> SCHEME = Key.create("editor.colors.scheme");
    static final Key<JScrollPane> SCROLL_PANE = Key.create("editor.scroll.pane");

    private Keys() {}
  }
}
