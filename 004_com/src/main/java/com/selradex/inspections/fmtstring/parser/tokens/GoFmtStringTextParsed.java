package com.selradex.inspections.fmtstring.parser.tokens;

import org.jetbrains.annotations.NotNull;

/** Plain text, from a parse that gives each token the text it prints (see GoFmtStringParser#parse(String, boolean)). */
public final class GoFmtStringTextParsed extends GoFmtStringText {
  public GoFmtStringTextParsed(int start, int end, @NotNull String text) {
    super(start, end, text);
  }
}
