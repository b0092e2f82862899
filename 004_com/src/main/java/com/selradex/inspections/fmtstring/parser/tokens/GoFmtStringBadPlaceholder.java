package com.selradex.inspections.fmtstring.parser.tokens;

import org.jetbrains.annotations.NotNull;

/** A placeholder fmt cannot read: no verb before the end, or a malformed "[n]" operand index. */
public final class GoFmtStringBadPlaceholder extends GoFmtStringToken {
  public GoFmtStringBadPlaceholder(int start, int end, @NotNull String text) {
    super(start, end, text);
  }
}
