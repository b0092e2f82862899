// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.impl;

import com.intellij.openapi.editor.Document;

/** Links in console editors. */
public final class EditorHyperlinkSupport {
  private EditorHyperlinkSupport() { }

  /** The text of a line of the document, with its line break when [includeEol] and the line has one. */
  public static String getLineText(Document document, int lineNumber, boolean includeEol) {
    int end = document.getLineEndOffset(lineNumber);
    if (includeEol) end += document.getLineSeparatorLength(lineNumber);
    return document.getText().substring(document.getLineStartOffset(lineNumber), end);
  }
}
