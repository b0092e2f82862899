// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.paths;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A reference to a web address written in the text; it opens the address in a browser and points at no element. */
public class WebReference extends PsiReferenceBase<PsiElement> {
  private final String myUrl;

  public WebReference(@NotNull PsiElement element, @NotNull TextRange range, @Nullable String url) {
    super(element, range, true);
    myUrl = url;
  }

  public @NotNull String getUrl() {
    return myUrl != null ? myUrl : getValue();
  }

  @Override
  public @Nullable PsiElement resolve() {
    return null;
  }
}
