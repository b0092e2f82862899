// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.actions;

import com.intellij.psi.PsiElement;

/** The intention that swaps the elements around a comma; a language may give its own way to swap them. */
public final class FlipCommaIntention {
  private FlipCommaIntention() { }

  /** Swaps two elements; false when it cannot. */
  public interface Flipper {
    boolean flip(PsiElement left, PsiElement right);
  }
}
