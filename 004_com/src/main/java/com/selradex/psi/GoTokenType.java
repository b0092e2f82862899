package com.selradex.psi;

import com.selradex.GoLanguage;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/** A token type of the Go language. */
public class GoTokenType extends IElementType {
  public GoTokenType(@NonNls @NotNull String debugName) {
    super(debugName, GoLanguage.INSTANCE);
  }
}
