/*
 * Tokens are made one per advance call, and the character at the current offset picks the token.
 */
package com.selradex.inspections.buildTag;

import com.intellij.psi.TokenType;

/**
 * Splits a //go:build expression into tags, {@code !}, {@code &&}, {@code ||}, parentheses and white space; any other
 * character is a bad character.
 */
public final class GoBuildLexer extends GoBaseBuildLexer {
  @Override
  public void advance() {
    // At the end of the buffer the token becomes null and its start and end both sit at the end
    // offset.
    if (myOffset >= myEndOffset) {
      myTokenStart = myTokenEnd = myEndOffset;
      myToken = null;
      return;
    }
    // A single '&' or '|' without its twin matches no branch below and becomes a one-character bad
    // character.
    char c = myBuffer.charAt(myOffset);
    // A run of spaces and tabs becomes one token, so three spaces give one white-space token of
    // length three.
    if (c == ' ' || c == '\t') {
      int i = myOffset + 1;
      while (i < myEndOffset && (myBuffer.charAt(i) == ' ' || myBuffer.charAt(i) == '\t')) i++;
      consumeToken(myOffset, i, TokenType.WHITE_SPACE);
    }
    else if (c == '!') consumeToken(myOffset, myOffset + 1, GoBuildToken.NOT);
    else if (c == '(') consumeToken(myOffset, myOffset + 1, GoBuildToken.LPAREN);
    else if (c == ')') consumeToken(myOffset, myOffset + 1, GoBuildToken.RPAREN);
    else if (c == '&' && charAt(myOffset + 1) == '&') consumeToken(myOffset, myOffset + 2, GoBuildToken.AND);
    else if (c == '|' && charAt(myOffset + 1) == '|') consumeToken(myOffset, myOffset + 2, GoBuildToken.OR);
    else if (isValidTagChar(c)) consumeTag(GoBuildToken.TAG);
    else consumeToken(myOffset, myOffset + 1, TokenType.BAD_CHARACTER);
  }
}
