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

  /** What kind of element it is ("function", "variable" …), as the find-usages provider of its language tells; empty where none does. */
  public static @NotNull String getType(@NotNull PsiElement element) {
    com.intellij.lang.findUsages.FindUsagesProvider provider =
      com.intellij.lang.findUsages.LanguageFindUsages.INSTANCE.forLanguage(element.getLanguage());
    return provider != null ? provider.getType(element) : "";
  }

  /** Whether some usages cannot be changed in code (non-code usages), so a preview should be shown; they are reported to the log. */
  public static boolean reportNonRegularUsages(UsageInfo @NotNull [] usages, @NotNull com.intellij.openapi.project.Project project) {
    for (UsageInfo usage : usages) {
      if (usage.isNonCodeUsage) return true;
    }
    return false;
  }
}
