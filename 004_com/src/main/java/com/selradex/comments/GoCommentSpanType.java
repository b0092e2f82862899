/*
 * Kinds a comment span can be classified as; spans default to TEXT.
 */
package com.selradex.comments;

public enum GoCommentSpanType {
  HEADING,
  TEXT,
  CODE,
  LIST,
  LINKS
}
