package com.selradex.psi;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A token whose text never varies (a keyword or an operator): every leaf of this type shares the
 * one interned text, which GoCharTable hands out instead of copying it from the file.
 */
public class GoInternedLeafTokenType extends GoTokenType {
  private final String myText;

  public GoInternedLeafTokenType(@NonNls @NotNull String debugName, @NonNls @NotNull String text) {
    super(debugName);
    myText = text;
  }

  @NotNull
  public CharSequence getInternedChars() {
    return myText;
  }
}
