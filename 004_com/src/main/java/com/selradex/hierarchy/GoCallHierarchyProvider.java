/*
 * Provides the Go call hierarchy. getTarget picks the function or method to show,
 * createHierarchyBrowser wraps it in a GoCallHierarchyBrowser, and browserActivated switches that
 * browser to the caller view.
 */
package com.selradex.hierarchy;

import com.selradex.psi.GoNamedSignatureOwner;
import com.intellij.ide.hierarchy.CallHierarchyBrowserBase;
import com.intellij.ide.hierarchy.HierarchyBrowser;
import com.intellij.ide.hierarchy.HierarchyProvider;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The call hierarchy of Go: of the function or method a reference at the caret calls, else of the one the caret is
 * in. It opens on the callers.
 */
public final class GoCallHierarchyProvider implements HierarchyProvider {
  @Override
  public @Nullable PsiElement getTarget(@NotNull DataContext dataContext) {
    // An element named by the context wins, and the caret is read only when there is none.
    PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(dataContext);
    Editor editor = CommonDataKeys.EDITOR.getData(dataContext);
    PsiFile file = CommonDataKeys.PSI_FILE.getData(dataContext);
    if (element == null && editor != null && file != null) {
      int offset = editor.getCaretModel().getOffset();
      PsiReference reference = file.findReferenceAt(offset);
      // A reference at the caret that resolves to a function or method gives the callee. For
      // example, a caret on foo in foo() gives foo's declaration.
      element = reference != null ? reference.resolve() : null;
      // Otherwise the leaf at the caret is kept, so that the climb below finds the function or
      // method that holds it.
      if (!(element instanceof GoNamedSignatureOwner)) element = file.findElementAt(offset);
    }
    // The climb is non-strict, so a GoNamedSignatureOwner counts as its own target. A null
    // element, or one with no such ancestor, yields null and no hierarchy.
    return PsiTreeUtil.getNonStrictParentOfType(element, GoNamedSignatureOwner.class);
  }

  @Override
  public @NotNull HierarchyBrowser createHierarchyBrowser(@NotNull PsiElement target) {
    // The cast relies on the target coming from getTarget, which returns only a
    // GoNamedSignatureOwner or null.
    return new GoCallHierarchyBrowser(target.getProject(), (GoNamedSignatureOwner)target);
  }

  @Override
  public void browserActivated(@NotNull HierarchyBrowser hierarchyBrowser) {
    ((GoCallHierarchyBrowser)hierarchyBrowser).changeView(CallHierarchyBrowserBase.getCallerType());
  }
}
