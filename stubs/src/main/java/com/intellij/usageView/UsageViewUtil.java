// Stand-in for the host platform: only what this project calls.
package com.intellij.usageView;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;

public final class UsageViewUtil {
  private UsageViewUtil() {
  }

  /** The element's name (a file's path for a file), else its text. */
  public static @NotNull String getLongName(@NotNull PsiElement element) {
    if (element instanceof PsiFileSystemItem item && item.getVirtualFile() != null) return item.getVirtualFile().getPresentableUrl();
    return getShortName(element);
  }

  public static @NotNull String getShortName(@NotNull PsiElement element) {
    String name = element instanceof PsiNamedElement named ? named.getName() : null;
    return name != null ? name : element.getText();
  }
}
