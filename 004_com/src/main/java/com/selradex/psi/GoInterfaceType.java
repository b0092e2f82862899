package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoInterfaceType extends GoCompositeType {
  @NotNull
  List<GoConstraintElem> getConstraintElemList();

  @NotNull
  List<GoMethodSpec> getMethodSpecList();

  @NotNull
  PsiElement getInterface();

  @Nullable
  PsiElement getLbrace();

  @Nullable
  PsiElement getRbrace();

  @NotNull List<GoMethodSpec> getMethods();
  /** The methods of the interface, those of the interfaces it embeds included. */
  @NotNull List<GoMethodSpec> getAllMethods();

  @NotNull List<GoTypeReferenceExpression> getBaseTypesReferences();

  /** Whether the interface is written in place ("func f(x interface{ m() })") rather than declared by a type spec. */
  default boolean isAnonymous() {
    return !(getParent() instanceof GoSpecType);
  }
}
