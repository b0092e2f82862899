package com.selradex.psi.impl;

import com.intellij.psi.PsiElement;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * What one run of {@link GoExpressionEvaluator} knows and learned: the {@code iota} of the const spec it evaluates in,
 * the declarations the value depends on (they become cache dependencies), whether {@code iota} was read (then the
 * value is not shared between specs) and whether a reference did not resolve (then the value is not reliable).
 */
final class GoEvaluatingContext {
  /** The shared starting context, iota 0 and nothing learned; an evaluator replaces it before it records anything. */
  static final GoEvaluatingContext INITIAL = new GoEvaluatingContext(0, Collections.emptySet());

  private final int myIota;
  private final Set<PsiElement> myDependencies;
  private boolean myIotaEvaluated;
  private boolean myHasUnresolvedReferences;

  GoEvaluatingContext(int iota) {
    this(iota, new LinkedHashSet<>());
  }

  private GoEvaluatingContext(int iota, @NotNull Set<PsiElement> dependencies) {
    myIota = iota;
    myDependencies = dependencies;
  }

  int getIota() {
    return myIota;
  }

  /** The declarations the value was computed from; the evaluator adds to this set. */
  @NotNull
  Set<PsiElement> getDependencies() {
    return myDependencies;
  }

  boolean isIotaEvaluated() {
    return myIotaEvaluated;
  }

  void setIotaEvaluated() {
    myIotaEvaluated = true;
  }

  boolean hasUnresolvedReferences() {
    return myHasUnresolvedReferences;
  }

  void setHasUnresolvedReferences() {
    myHasUnresolvedReferences = true;
  }
}
