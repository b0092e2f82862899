// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.highlighter;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;

/** Colors an editor's text by the tokens of a syntax highlighter under a color scheme. */
public class EditorHighlighter {
  private final SyntaxHighlighter myHighlighter;
  private final EditorColorsScheme myScheme;

  public EditorHighlighter(SyntaxHighlighter highlighter, EditorColorsScheme scheme) {
    myHighlighter = highlighter;
    myScheme = scheme;
  }

  public SyntaxHighlighter getSyntaxHighlighter() { return myHighlighter; }

  public EditorColorsScheme getScheme() { return myScheme; }
}
