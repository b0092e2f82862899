// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.hierarchy;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A language's hierarchy (registered as {@code <callHierarchyProvider language=…/>}): its element, and its browser. */
public interface HierarchyProvider {
  /** The element of the data context (at its editor's caret) whose hierarchy is shown, or null. */
  @Nullable PsiElement getTarget(@NotNull DataContext dataContext);

  @NotNull HierarchyBrowser createHierarchyBrowser(@NotNull PsiElement target);

  /** The browser was opened: it shows its first view. */
  void browserActivated(@NotNull HierarchyBrowser hierarchyBrowser);
}
