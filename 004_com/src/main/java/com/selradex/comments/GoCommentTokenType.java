package com.selradex.comments;

/**
 * Kinds of tokens a comment line is split into.
 */
public enum GoCommentTokenType {
  SPACE,
  WORD,
  PUNCTUATION,
  URL,
  WORD_CHAIN,
  TEXT_LINK, // text which is mapped to a link definition
  DOC_LINK   // link to a package or one of its members
}
