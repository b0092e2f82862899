// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.http;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A reference from a string naming an HTTP header ("Content-Type"); it points at no element here. */
public class HttpHeaderReference extends PsiReferenceBase<PsiElement> {
  public HttpHeaderReference(@NotNull PsiElement element, @NotNull TextRange rangeInElement) {
    super(element, rangeInElement, true);
  }

  @Override
  public @Nullable PsiElement resolve() {
    return null;
  }
}
