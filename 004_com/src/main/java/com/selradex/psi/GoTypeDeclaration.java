/*
 * A type declaration: its keyword, optional parentheses and a list of type specs, which
 * deleteTypeSpec removes one at a time.
 */
package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoTypeDeclaration extends GoTopLevelDeclaration {
  @NotNull
  List<GoTypeSpec> getTypeSpecList();

  @NotNull
  PsiElement getType();

  @Nullable
  PsiElement getLparen();

  @Nullable
  PsiElement getRparen();

  /** Deletes one of the declaration's type specs; the last one takes the declaration along. */
  default void deleteTypeSpec(@NotNull GoTypeSpec spec) {
    // A spec owned by another declaration is ignored, so nothing outside this one is deleted.
    if (spec.getParent() != this) return;
    // Removing the only spec would leave an empty declaration, so the whole declaration goes
    // instead.
    if (getTypeSpecList().size() == 1) delete();
    else spec.delete();
  }
}
