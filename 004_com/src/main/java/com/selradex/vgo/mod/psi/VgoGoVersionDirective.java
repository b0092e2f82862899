package com.selradex.vgo.mod.psi;

import com.selradex.vgo.mod.psi.stub.VgoGoVersionDirectiveStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The go version directive, stub-backed so getGoVersion on the file can avoid parsing.
 */
public interface VgoGoVersionDirective extends PsiElement, StubBasedPsiElement<VgoGoVersionDirectiveStub> {

  @NotNull
  PsiElement getGo();

  @Nullable
  PsiElement getGoVersion();

  /**
   * The version text, null when the directive has no version.
   */
  @Nullable
  String getVersion();

}
