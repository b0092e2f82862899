// Stand-in for the host platform: only what this project calls.
package com.intellij.structuralsearch.impl.matcher;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

/** The state of one match: the pattern, and the elements the template variables were bound to. */
public class MatchContext {
  private final CompiledPattern myPattern;
  private final Map<String, PsiElement> myBindings = new LinkedHashMap<>();

  public MatchContext(@NotNull CompiledPattern pattern) {
    myPattern = pattern;
  }

  public @NotNull CompiledPattern getPattern() {
    return myPattern;
  }

  public @Nullable PsiElement getBinding(@NotNull String name) {
    return myBindings.get(name);
  }

  public void bind(@NotNull String name, @NotNull PsiElement element) {
    myBindings.put(name, element);
  }

  public @NotNull Map<String, PsiElement> getBindings() {
    return myBindings;
  }

  /** Forgets the bindings, before the pattern is tried at another place. */
  public void clear() {
    myBindings.clear();
  }
}
