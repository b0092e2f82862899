// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.evaluation;

import com.intellij.openapi.util.TextRange;

/** The range of an expression in a document. */
public class ExpressionInfo {
  private final TextRange myTextRange;

  public ExpressionInfo(TextRange textRange) {
    myTextRange = textRange;
  }

  public TextRange getTextRange() { return myTextRange; }
}
