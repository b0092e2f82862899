package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoFunctionDeclaration extends GoFunctionOrMethodDeclaration, StubBasedPsiElement<GoFunctionDeclarationStub> {
  @Nullable
  GoBlock getBlock();

  @Nullable
  GoSignature getSignature();

  @NotNull
  PsiElement getFunc();

  @NotNull
  PsiElement getIdentifier();

  @Nullable GoBlock getBlockIfExists();

  @Nullable GoTypeParameters getTypeParameters();

  /** For an example function: its body's code, without the trailing "Output:" comments; null without a body. */
  @Nullable String getExampleCode();

  /** For an example function: the output its trailing "Output:" comments expect, or null when it has none. */
  @Nullable String getExampleOutput();
}
