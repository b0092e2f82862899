/*
 * Token for literal text from GoFmtStringParser; it is not final, so GoFmtStringTextParsed can
 * extend it.
 */
package com.selradex.inspections.fmtstring.parser.tokens;

import org.jetbrains.annotations.NotNull;

/** Plain text between placeholders. */
public class GoFmtStringText extends GoFmtStringToken {
  public GoFmtStringText(int start, int end, @NotNull String text) {
    super(start, end, text);
  }
}
