// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.url.references;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiReferenceBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A reference from a string holding a URL's authority ("localhost:8080"); it points at no element here. */
public class AuthorityReference extends PsiReferenceBase<PsiElement> {
  private final String myAuthorityText;

  public AuthorityReference(@NotNull String authorityText, @NotNull PsiLanguageInjectionHost host, @NotNull TextRange rangeInElement) {
    super(host, rangeInElement, true);
    myAuthorityText = authorityText;
  }

  public @NotNull String getAuthorityText() {
    return myAuthorityText;
  }

  @Override
  public @Nullable PsiElement resolve() {
    return null;
  }
}
