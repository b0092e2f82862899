// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.hints;

import com.intellij.psi.PsiElement;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Gives the parameter-name hints of an element (extension point {@code com.intellij.codeInsight.parameterNameHints}). */
public interface InlayParameterHintsProvider {
  @NotNull List<InlayInfo> getParameterHints(@NotNull PsiElement element);

  @Nullable HintInfo getHintInfo(@NotNull PsiElement element);

  @NotNull Set<String> getDefaultBlackList();

  default @NotNull List<Option> getSupportedOptions() {
    return List.of();
  }

  default @Nullable String getProperty(String key) {
    return null;
  }
}
