/*
 * One module entry: a module path identifier with an optional version. Its references resolve as
 * file references.
 */
package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VgoModuleSpec extends PsiElement {

  @NotNull
  PsiElement getIdentifier();

  /**
   * Null when the version is missing.
   */
  @Nullable
  PsiElement getModuleVersion();

  @Override
  @NotNull
  FileReference @NotNull [] getReferences();

  /**
   * Tells whether the entry is marked indirect.
   */
  boolean isIndirect();

}
