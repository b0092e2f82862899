// Stand-in for the host platform: only what this project calls.
package com.intellij.grazie.text;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Builds text contents from PSI. */
public final class TextContentBuilder {
  /** The builder taking the whole text of an element. */
  public static final TextContentBuilder FromPsi = new TextContentBuilder();

  private TextContentBuilder() { }

  /** The element's text, null for an empty one. */
  public @Nullable TextContent build(@NotNull PsiElement root, @NotNull TextContent.TextDomain domain) {
    return root.getTextLength() == 0 ? null : TextContentImpl.of(root, domain);
  }
}
