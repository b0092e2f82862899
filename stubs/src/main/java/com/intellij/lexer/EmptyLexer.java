// Stand-in for the host platform: only what this project calls.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/** Gives no tokens for any text. */
public class EmptyLexer extends LexerBase {
  private CharSequence myBuffer = "";
  private int myEnd;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
  }

  @Override public int getState() { return 0; }
  @Override public IElementType getTokenType() { return null; }
  @Override public int getTokenStart() { return myEnd; }
  @Override public int getTokenEnd() { return myEnd; }
  @Override public void advance() { }
  @Override public @NotNull CharSequence getBufferSequence() { return myBuffer; }
  @Override public int getBufferEnd() { return myEnd; }
}
