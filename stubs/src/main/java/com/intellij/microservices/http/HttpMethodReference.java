// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.http;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A reference from a string naming an HTTP method ("GET"); it points at no element here. */
public class HttpMethodReference extends PsiReferenceBase<PsiElement> {
  public HttpMethodReference(@NotNull PsiElement element, @NotNull TextRange rangeInElement) {
    super(element, rangeInElement, true);
  }

  @Override
  public @Nullable PsiElement resolve() {
    return null;
  }
}
