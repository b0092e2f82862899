package com.selradex.inspections.buildTag.plusBuild;

import com.selradex.inspections.buildTag.GoBaseBuildLexer;
import com.intellij.psi.TokenType;

/** Splits a "+build" constraint into tags, {@code !}, commas and runs of spaces; any other character is a bad character. */
public final class GoPlusBuildLexer extends GoBaseBuildLexer {
  @Override
  public void advance() {
    if (myOffset >= myEndOffset) {
      myTokenStart = myTokenEnd = myEndOffset;
      myToken = null;
      return;
    }
    char c = myBuffer.charAt(myOffset);
    if (c == ' ' || c == '\t') consumeSpace(GoPlusBuildToken.SPACE);
    else if (c == '!') consumeToken(myOffset, myOffset + 1, GoPlusBuildToken.NOT);
    else if (c == ',') consumeToken(myOffset, myOffset + 1, GoPlusBuildToken.COMMA);
    else if (isValidTagChar(c)) consumeTag(GoPlusBuildToken.TAG);
    else consumeToken(myOffset, myOffset + 1, TokenType.BAD_CHARACTER);
  }
}
