/*
 * A file path written as an identifier, a string or a raw string, each nullable. Its references
 * resolve to files.
 */
package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VgoRelativeFilePath extends PsiElement {

  @Nullable
  PsiElement getRawString();

  @Nullable
  PsiElement getIdentifier();

  @Nullable
  PsiElement getString();

  /**
   * Returns whichever of the identifier or string tokens is present.
   */
  @Nullable
  PsiElement getIdentifierOrString();

  @Override
  @NotNull
  FileReference @NotNull [] getReferences();

}
