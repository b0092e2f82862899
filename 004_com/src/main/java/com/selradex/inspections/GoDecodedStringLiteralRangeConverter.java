package com.selradex.inspections;

import com.selradex.psi.GoStringLiteral;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiLanguageInjectionHost;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Maps a range of a string literal's value (its escapes decoded) back to the range of the literal's text it comes
 * from, relative to the literal's start: in "a\tb", the value's range of "b" (2, 3) is (4, 5).
 */
public final class GoDecodedStringLiteralRangeConverter {
  private final @NotNull LiteralTextEscaper<? extends PsiLanguageInjectionHost> myEscaper;
  private final @NotNull TextRange myValueRange;
  private final int myDecodedLength;
  private final boolean myDecoded;

  public GoDecodedStringLiteralRangeConverter(@NotNull GoStringLiteral literal) {
    myEscaper = literal.createLiteralTextEscaper();
    myValueRange = ElementManipulators.getValueTextRange(literal);
    StringBuilder value = new StringBuilder();
    myDecoded = myEscaper.decode(myValueRange, value);
    myDecodedLength = value.length();
  }

  /** The literal's range of the value's range [start, end), or null where the value has no such range. */
  public @Nullable TextRange computeRange(int start, int end) {
    if (!myDecoded || start < 0 || start > end || end > myDecodedLength) return null;
    int hostStart = myEscaper.getOffsetInHost(start, myValueRange);
    int hostEnd = myEscaper.getOffsetInHost(end, myValueRange);
    return hostStart < 0 || hostEnd < hostStart ? null : new TextRange(hostStart, hostEnd);
  }
}
