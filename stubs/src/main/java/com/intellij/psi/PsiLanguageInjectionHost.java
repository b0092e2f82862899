// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An element (like a string literal) whose text may hold code of another language. */
public interface PsiLanguageInjectionHost extends PsiElement {
  boolean isValidHost();

  PsiLanguageInjectionHost updateText(@NotNull String text);

  @NotNull LiteralTextEscaper<? extends PsiLanguageInjectionHost> createLiteralTextEscaper();

  /** One piece of injected text: where it sits in its host. */
  interface Shred {
    @Nullable PsiLanguageInjectionHost getHost();

    @NotNull TextRange getRangeInsideHost();

    @NotNull TextRange getRange();

    @NotNull String getPrefix();

    @NotNull String getSuffix();
  }
}
