/*
 * A const declaration, either one spec or a parenthesized group of specs. It is a top-level
 * declaration and is stub-backed.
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

public interface GoConstDeclaration extends GoVarOrConstDeclaration<GoConstSpec>, GoTopLevelDeclaration, StubBasedPsiElement<GoConstDeclarationStub> {
  @NotNull
  List<GoConstSpec> getConstSpecList();

  @NotNull
  PsiElement getConst();

  /**
   * Both parentheses are null for the ungrouped form "const x = 1".
   */
  @Nullable
  PsiElement getLparen();

  @Nullable
  PsiElement getRparen();

  @NotNull List<GoConstSpec> getSpecList();
}
