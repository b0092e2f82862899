/*
 * Builds the tree for the selected view type: the caller view and the callee view each get a tree
 * structure rooted at the chosen function, limited to the scope currently picked in the browser.
 */
package com.selradex.hierarchy;

import com.selradex.psi.GoNamedSignatureOwner;
import com.intellij.ide.hierarchy.CallHierarchyBrowserBase;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The call hierarchy of a Go function or method: its callers and its callees. */
public final class GoCallHierarchyBrowser extends CallHierarchyBrowserBase {
  public GoCallHierarchyBrowser(@NotNull Project project, @NotNull GoNamedSignatureOwner method) {
    super(project, method);
  }

  @Override
  protected @Nullable HierarchyTreeStructure createHierarchyTreeStructure(@NotNull String type, @NotNull PsiElement psiElement) {
    // Elements that are not signature owners, and any view type other than caller or callee, get
    // no tree.
    if (!(psiElement instanceof GoNamedSignatureOwner owner)) return null;
    if (getCallerType().equals(type)) return new GoCallerTreeStructure(owner, getCurrentScopeType());
    if (getCalleeType().equals(type)) return new GoCalleeTreeStructure(owner, getCurrentScopeType());
    return null;
  }
}
