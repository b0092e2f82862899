// Stand-in for the host platform: only what this project calls.
package com.intellij.json.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** "name": value, in an object. */
public interface JsonProperty extends PsiElement {
  /** The name without its quotes, escapes decoded. */
  @NotNull String getName();

  @NotNull JsonStringLiteral getNameElement();

  @Nullable JsonValue getValue();
}
