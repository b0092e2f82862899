/*
 * Base for name-resolution processors fed elements by a scope walk: execute filters each candidate
 * by name, by the subclass's crossOff rule and by identity with the origin, then processInner
 * records a match. In resolve mode the first match ends the walk; in completion mode any non-empty
 * name is accepted and the walk continues, so getResult holds the last element recorded.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoScopeProcessorBase extends GoScopeProcessor {
  @NotNull
  protected final Ref<GoNamedElement> myResult = Ref.create();
  @NotNull
  protected final PsiElement myOrigin;
  @NotNull
  private final Condition<? super String> myTextMatches;
  protected final boolean myIsCompletion;

  public GoScopeProcessorBase(@NotNull PsiElement origin) {
    this(origin, origin, false);
  }

  public GoScopeProcessorBase(@NotNull PsiElement requestedNameElement, @NotNull PsiElement origin, boolean completion) {
    // Matching compares each candidate name against the requested element's text.
    this(text -> requestedNameElement.textMatches(text), origin, completion);
  }

  public GoScopeProcessorBase(@NotNull Condition<? super String> textMatches, @NotNull PsiElement origin, boolean completion) {
    myTextMatches = textMatches;
    myOrigin = origin;
    myIsCompletion = completion;
  }

  @Override
  public boolean execute(@NotNull PsiElement e, @NotNull ResolveState state) {
    // Returning false stops the whole walk once it reaches a function or method declaration.
    if (e instanceof GoFunctionOrMethodDeclaration) return false;
    if (!(e instanceof GoNamedElement)) return true;

    String name = ((GoNamedElement)e).getName();
    // Elements with a null or empty name are skipped in both modes.
    if (!StringUtil.isEmpty(name) && (myIsCompletion || myTextMatches.value(name))) {
      if (crossOff(e)) return true;
      // The origin element itself is never reported, so a name does not resolve to itself.
      if (e.equals(myOrigin)) return true;
      return processInner((GoNamedElement)e, state);
    }
    return true;
  }

  protected boolean processInner(@NotNull GoNamedElement psiElement, @NotNull ResolveState state) {
    myResult.set(psiElement);
    // In resolve mode this returns false, stopping processing right after the match is stored.
    return myIsCompletion;
  }

  protected abstract boolean crossOff(@NotNull PsiElement e);

  @Nullable
  public GoNamedElement getResult() {
    return myResult.get();
  }
}
