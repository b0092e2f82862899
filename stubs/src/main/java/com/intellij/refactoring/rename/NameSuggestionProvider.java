// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.rename;

import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.SuggestedNameInfo;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

/** Adds names to suggest for an element being renamed ({@code <nameSuggestionProvider implementation=…/>}). */
public interface NameSuggestionProvider {
  @Nullable SuggestedNameInfo getSuggestedNames(@Nullable PsiElement element, @Nullable PsiElement nameSuggestionContext, Set<String> result);
}
