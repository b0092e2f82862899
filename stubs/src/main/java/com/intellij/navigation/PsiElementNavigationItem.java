// Stand-in for the host platform: only what this project calls.
package com.intellij.navigation;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

/** A navigation item that stands for a PSI element. */
public interface PsiElementNavigationItem extends NavigationItem {
  @Nullable PsiElement getTargetElement();
}
