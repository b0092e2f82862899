package com.selradex.inspections.fmtstring.parser.tokens;

import org.jetbrains.annotations.NotNull;

/** A '%' verb, as "%%" (or with flags or a width, as "%-5%"): prints a percent sign and takes no operand. */
public final class GoFmtStringEscapedPercent extends GoFmtStringToken {
  public GoFmtStringEscapedPercent(int start, int end, @NotNull String text) {
    super(start, end, text);
  }
}
