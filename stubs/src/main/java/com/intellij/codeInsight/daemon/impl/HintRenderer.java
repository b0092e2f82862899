// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorCustomElementRenderer;
import com.intellij.openapi.editor.markup.TextAttributes;

/** Draws a text hint inside an editor's text; the hint UI is not rebuilt, the text and its attributes are kept. */
public class HintRenderer implements EditorCustomElementRenderer {
  private String myText;

  public HintRenderer(String text) { myText = text; }

  public String getText() { return myText; }

  public void setText(String text) { myText = text; }

  /** The attributes the hint is drawn with: plain ones, which a subclass may change. */
  protected TextAttributes getTextAttributes(Editor editor) { return new TextAttributes(); }
}
