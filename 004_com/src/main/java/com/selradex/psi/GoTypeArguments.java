/*
 * The bracketed type arguments of an instantiation like "List[int]", kept under an empty stub: the
 * opening bracket is required, while the closing bracket and comma are optional.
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

public interface GoTypeArguments extends GoCompositeElement, StubBasedPsiElement<EmptyStub<GoTypeArguments>> {
  @NotNull
  List<GoType> getTypeList();

  @NotNull
  PsiElement getLbrack();

  @Nullable
  PsiElement getRbrack();

  /**
   * Offered beside getTypeList; both return non-null lists of GoType.
   */
  @NotNull List<GoType> getTypes();

  @Nullable
  PsiElement getComma();

  /** The grammar here puts no synthetic semicolon into type arguments, so there is none. */
  @Nullable
  default PsiElement getSemicolonSynthetic() { return null; }
}
