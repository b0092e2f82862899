package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoTag extends GoCompositeElement {
  @NotNull
  GoStringLiteral getStringLiteral();

  /** The value of the key in the tag, e.g. "name,omitempty" for json in `json:"name,omitempty"`; null where the key is absent. */
  @org.jetbrains.annotations.Nullable
  String getValue(@NotNull String key);
}
