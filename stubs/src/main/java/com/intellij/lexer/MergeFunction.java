// Stand-in for the host platform: only what this project calls.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

public interface MergeFunction {
  /** Called with the current token type and the lexer placed after it; returns the merged type. */
  IElementType merge(IElementType type, Lexer originalLexer);
}
