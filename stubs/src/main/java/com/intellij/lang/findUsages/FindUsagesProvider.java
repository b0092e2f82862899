// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.findUsages;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What find-usages shows for a language's elements; registered with {@code <lang.findUsagesProvider …/>}. */
public interface FindUsagesProvider {
  default @Nullable Object getWordsScanner() {
    return null;
  }

  boolean canFindUsagesFor(@NotNull PsiElement psiElement);

  @Nullable String getHelpId(@NotNull PsiElement psiElement);

  @Nls @NotNull String getType(@NotNull PsiElement element);

  @Nls @NotNull String getDescriptiveName(@NotNull PsiElement element);

  @Nls @NotNull String getNodeText(@NotNull PsiElement element, boolean useFullName);
}
