// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.util;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A string of which only some text is known; here one known segment, taken from a literal or given. */
public final class PartiallyKnownString {
  private final String myText;
  private final @Nullable PsiElement myElement;
  private final @Nullable TextRange myRange;

  public PartiallyKnownString(@NotNull String text) {
    this(text, null, null);
  }

  public PartiallyKnownString(@NotNull String text, @Nullable PsiElement element, @Nullable TextRange range) {
    myText = text;
    myElement = element;
    myRange = range;
  }

  public @Nullable String getValueIfKnown() {
    return myText;
  }

  public @NotNull String getConcatenationOfKnown() {
    return myText;
  }

  public @Nullable PsiElement getSourcePsi() {
    return myElement;
  }

  public @Nullable TextRange getRangeInElement() {
    return myRange;
  }

  @Override
  public String toString() {
    return myText;
  }
}
