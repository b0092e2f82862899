// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.mime;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A reference from a string naming a MIME type ("application/json"); it points at no element here. */
public class MimeTypeReference extends PsiReferenceBase<PsiElement> {
  public MimeTypeReference(@NotNull PsiElement element, @NotNull TextRange rangeInElement) {
    super(element, rangeInElement, true);
  }

  @Override
  public @Nullable PsiElement resolve() {
    return null;
  }
}
