package com.selradex.psi.impl;

import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.Nullable;

/** A walk over the declarations visible at a place: resolution looks for one name, completion takes them all. */
public abstract class GoScopeProcessor implements PsiScopeProcessor {
  /** Whether the walk collects every visible name rather than looking for one. */
  public boolean isCompletion() {
    return false;
  }

  /** The name looked for; null where any name will do. */
  @Nullable
  public String getDesiredName() {
    return null;
  }
}
