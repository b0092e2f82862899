// Stand-in for the host platform: only what this project calls.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/** Merges runs of tokens into one, as decided by a {@link MergeFunction}. */
public abstract class MergingLexerAdapterBase extends DelegateLexer {
  private IElementType myTokenType;
  private int myState;
  private int myTokenStart;

  protected MergingLexerAdapterBase(@NotNull Lexer original) {
    super(original);
  }

  public abstract MergeFunction getMergeFunction();

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    super.start(buffer, startOffset, endOffset, initialState);
    myTokenType = null;
  }

  @Override
  public int getState() {
    locateToken();
    return myState;
  }

  @Override
  public IElementType getTokenType() {
    locateToken();
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    locateToken();
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    locateToken();
    return myDelegate.getTokenStart();
  }

  @Override
  public void advance() {
    locateToken();
    myTokenType = null;
  }

  protected void locateToken() {
    if (myTokenType != null) return;
    Lexer orig = myDelegate;
    myTokenType = orig.getTokenType();
    myTokenStart = orig.getTokenStart();
    myState = orig.getState();
    if (myTokenType == null) return;
    orig.advance();
    myTokenType = getMergeFunction().merge(myTokenType, orig);
  }

  @Override
  public @NotNull LexerPosition getCurrentPosition() {
    int offset = getTokenStart();
    int state = getState();
    return new LexerPosition() {
      @Override public int getOffset() { return offset; }
      @Override public int getState() { return state; }
    };
  }

  @Override
  public void restore(@NotNull LexerPosition position) {
    // Restarts the delegate at the saved offset and state, so the merged token is found again on
    // the next call. The platform class instead restores the delegate's own saved position and the
    // cached merged token.
    myDelegate.start(getBufferSequence(), position.getOffset(), getBufferEnd(), position.getState());
    myTokenType = null;
  }
}
