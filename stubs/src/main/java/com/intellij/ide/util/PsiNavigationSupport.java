// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util;

import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.util.OpenSourceUtil;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** Navigation to PSI elements. There is no project view or editor here, so nothing is shown. */
public class PsiNavigationSupport {
  private static final PsiNavigationSupport INSTANCE = new PsiNavigationSupport();

  public static @NotNull PsiNavigationSupport getInstance() {
    return INSTANCE;
  }

  /** Selects the directory in the project view; there is none here, so the listeners of navigation are told it. */
  public void navigateToDirectory(@NotNull PsiDirectory directory, boolean requestFocus) {
    OpenSourceUtil.targetsShown(List.of(directory));
  }

  public boolean canNavigate(@NotNull PsiElement element) {
    return element.isValid();
  }
}
