// Stand-in for the host platform: only what this project calls.
// The Go template language comes with the host's Go template plug-in.
package com.selradex.template.integration;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/** Helpers of the Go template language. */
public final class GoTemplateUtil {
  private GoTemplateUtil() {
  }

  /** The dot type hint comment of a statement list; the stand-in builds no template trees, so there is none. */
  public static @Nullable PsiComment getDotTypeHint(@Nullable PsiElement statementList) {
    return null;
  }
}
