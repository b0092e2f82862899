package com.selradex.vgo.mod.psi;

import com.selradex.vgo.mod.VgoLanguage;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Composite node type of the go.mod / go.work language.
 */
public class VgoElementType extends IElementType {
  public VgoElementType(@NotNull @NonNls String debugName) {
    super(debugName, VgoLanguage.INSTANCE);
  }
}
