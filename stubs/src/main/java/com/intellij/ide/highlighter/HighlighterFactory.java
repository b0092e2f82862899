// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.highlighter;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;

/** Makes editor highlighters. */
public final class HighlighterFactory {
  private HighlighterFactory() { }

  public static EditorHighlighter createHighlighter(SyntaxHighlighter highlighter, EditorColorsScheme settings) {
    return new EditorHighlighter(highlighter, settings);
  }
}
