/*
 * Declares the PSI view of a Go method declaration, a stub-based function or method declaration
 * that adds a receiver, with a nullable name identifier, signature and body.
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

public interface GoMethodDeclaration extends GoFunctionOrMethodDeclaration, StubBasedPsiElement<GoMethodDeclarationStub> {
  @Nullable
  GoBlock getBlock();

  @Nullable
  GoReceiver getReceiver();

  @Nullable
  GoSignature getSignature();

  @NotNull
  PsiElement getFunc();

  @Nullable
  PsiElement getIdentifier();

  /**
   * Both this lookup and getReceiverType may return null, so callers must handle a method whose
   * receiver type cannot be found.
   */
  @Nullable GoTypeSpec resolveTypeSpec();

  @Nullable GoBlock getBlockIfExists();

  @Nullable GoTypeParameters getTypeParameters();

  @Nullable GoType getReceiverType();
}
