// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.injection;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtilBase;
import com.intellij.psi.impl.source.tree.injected.Place;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Maps injected fragments to their hosts. No language is injected by this host, so every file is its own top-level
 * file and offsets map to themselves, unless a file carries shreds.
 */
public class InjectedLanguageManager {
  private static final InjectedLanguageManager INSTANCE = new InjectedLanguageManager();

  public static @NotNull InjectedLanguageManager getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  public boolean isInjectedFragment(@NotNull PsiFile injectedFile) {
    return InjectedLanguageUtilBase.getShreds(injectedFile) != null;
  }

  public @Nullable PsiLanguageInjectionHost getInjectionHost(@NotNull PsiElement injectedElement) {
    PsiFile file = injectedElement.getContainingFile();
    Place shreds = file == null ? null : InjectedLanguageUtilBase.getShreds(file);
    return shreds == null || shreds.isEmpty() ? null : shreds.get(0).getHost();
  }

  public @NotNull PsiFile getTopLevelFile(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    PsiLanguageInjectionHost host = file == null ? null : getInjectionHost(file);
    if (host != null) return getTopLevelFile(host);
    return file;
  }

  public @NotNull TextRange injectedToHost(@NotNull PsiElement injectedContext, @NotNull TextRange injectedTextRange) {
    return injectedTextRange;
  }

  public int injectedToHost(@NotNull PsiElement injectedContext, int injectedOffset) {
    return injectedOffset;
  }

  public @Nullable List<com.intellij.openapi.util.Pair<PsiElement, TextRange>> getInjectedPsiFiles(@NotNull PsiElement host) {
    return null;
  }
}
