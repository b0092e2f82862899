// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.presentation.java;

import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SymbolPresentationUtil {
  private SymbolPresentationUtil() {
  }

  public static @NotNull String getSymbolPresentableText(@NotNull PsiElement element) {
    if (element instanceof NavigationItem item) {
      ItemPresentation presentation = item.getPresentation();
      if (presentation != null && presentation.getPresentableText() != null) return presentation.getPresentableText();
    }
    String name = element instanceof PsiNamedElement named ? named.getName() : null;
    return name != null ? name : element.getText();
  }

  public static @Nullable String getSymbolContainerText(@NotNull PsiElement element) {
    if (element instanceof NavigationItem item) {
      ItemPresentation presentation = item.getPresentation();
      if (presentation != null && presentation.getLocationString() != null) return presentation.getLocationString();
    }
    PsiFile file = element.getContainingFile();
    return file == null ? null : file.getName();
  }
}
