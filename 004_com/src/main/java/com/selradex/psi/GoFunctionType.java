package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoFunctionType extends GoCompositeType, GoSignatureOwner {
  @Nullable
  GoSignature getSignature();

  @NotNull
  PsiElement getFunc();

  /** The type of what a call of the function gives (void where the signature has no result). */
  @NotNull
  default GoType getResultType() {
    GoSignature signature = getSignature();
    return signature != null ? signature.getResultType() : new com.selradex.psi.impl.GoLightType.LightVoidType(this);
  }
}
