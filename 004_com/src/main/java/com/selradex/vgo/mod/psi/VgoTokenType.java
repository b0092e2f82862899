/*
 * Binds each token kind to VgoLanguage.INSTANCE so lexer and parser agree on the language; the
 * debug name only labels the kind.
 */
package com.selradex.vgo.mod.psi;

import com.selradex.vgo.mod.VgoLanguage;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Token type of the go.mod / go.work language.
 */
public class VgoTokenType extends IElementType {
  public VgoTokenType(@NotNull @NonNls String debugName) {
    super(debugName, VgoLanguage.INSTANCE);
  }
}
