// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem;

import javax.swing.KeyStroke;

/** A shortcut of one or two key strokes. */
public final class KeyboardShortcut extends Shortcut {
  private final KeyStroke myFirstKeyStroke;
  private final KeyStroke mySecondKeyStroke;

  public KeyboardShortcut(KeyStroke firstKeyStroke, KeyStroke secondKeyStroke) {
    myFirstKeyStroke = firstKeyStroke;
    mySecondKeyStroke = secondKeyStroke;
  }

  public KeyStroke getFirstKeyStroke() { return myFirstKeyStroke; }

  public KeyStroke getSecondKeyStroke() { return mySecondKeyStroke; }

  @Override
  public String toString() {
    return mySecondKeyStroke == null ? String.valueOf(myFirstKeyStroke) : myFirstKeyStroke + ", " + mySecondKeyStroke;
  }
}
