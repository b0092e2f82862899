// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One item of the completion list. */
public abstract class LookupElement extends UserDataHolderBase {
  public static final LookupElement[] EMPTY_ARRAY = new LookupElement[0];

  public abstract @NotNull String getLookupString();

  public Set<String> getAllLookupStrings() {
    return Set.of(getLookupString());
  }

  public @NotNull Object getObject() {
    return this;
  }

  public @Nullable PsiElement getPsiElement() {
    Object o = getObject();
    // Only an object that is itself a PsiElement yields one here; the platform also unwraps an
    // object that is a smart pointer.
    return o instanceof PsiElement e ? e : null;
  }

  public boolean isValid() {
    PsiElement e = getPsiElement();
    return e == null || e.isValid();
  }

  public boolean isCaseSensitive() {
    return true;
  }

  public void handleInsert(@NotNull InsertionContext context) {
  }

  public void renderElement(@NotNull LookupElementPresentation presentation) {
    presentation.setItemText(getLookupString());
  }

  @Override
  public String toString() {
    return getLookupString();
  }
}
