package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoTypeSpec extends GoNamedElement, GoTypeParametersOwner, StubBasedPsiElement<GoTypeSpecStub> {
  @NotNull
  GoSpecType getSpecType();

  @NotNull List<GoMethodDeclaration> getMethods();

  /** The type's method set: its own methods, those of its interface or promoted from embedded fields. */
  @NotNull List<GoNamedSignatureOwner> getAllMethods();

  boolean isTypeAlias();

  @Nullable PsiElement getIdentifier();

  @Nullable GoTypeParameters getTypeParameters();
}
