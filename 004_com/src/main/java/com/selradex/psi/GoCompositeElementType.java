package com.selradex.psi;

import com.selradex.GoLanguage;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/** The type of a composite (non-leaf) node of the Go tree that keeps no stub. */
public class GoCompositeElementType extends IElementType {
  public GoCompositeElementType(@NonNls @NotNull String debugName) {
    super(debugName, GoLanguage.INSTANCE);
  }
}
