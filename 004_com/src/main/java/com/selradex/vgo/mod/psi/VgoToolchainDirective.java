/*
 * PSI view of the toolchain directive: the toolchain keyword then a version token or a default
 * token. It is stub-based, and VgoFile reads getVersion when the file has no stub.
 */
package com.selradex.vgo.mod.psi;

import com.selradex.vgo.mod.psi.stub.VgoToolchainDirectiveStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VgoToolchainDirective extends PsiElement, StubBasedPsiElement<VgoToolchainDirectiveStub> {

  /**
   * Null unless the directive uses the default token in place of a version.
   */
  @Nullable
  PsiElement getDefault();

  @Nullable
  PsiElement getToolchainVersion();

  @NotNull
  PsiElement getToolchain();

  /**
   * Text of the toolchain version, or null when none is written.
   */
  @Nullable
  String getVersion();

}
