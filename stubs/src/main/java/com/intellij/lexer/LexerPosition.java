// Stand-in for the host platform: only what this project calls.
package com.intellij.lexer;

public interface LexerPosition {
  int getOffset();

  int getState();
}
