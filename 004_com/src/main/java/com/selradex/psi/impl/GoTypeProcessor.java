package com.selradex.psi.impl;

import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeSpec;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/** A scope walk that looks only at type declarations and type parameters. */
public class GoTypeProcessor extends GoScopeProcessorBase {
  public GoTypeProcessor(@NotNull PsiElement requestedNameElement, @NotNull PsiElement origin, boolean completion) {
    super(requestedNameElement, origin, completion);
  }

  @Override
  protected boolean crossOff(@NotNull PsiElement e) {
    return !(e instanceof GoTypeSpec) && !(e instanceof GoTypeParamDefinition);
  }
}
