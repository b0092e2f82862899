// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import com.intellij.psi.search.GlobalSearchScope;

/** A file made from a piece of code typed somewhere, resolved in the scope of a context. */
public interface PsiCodeFragment extends PsiFile {
  void forceResolveScope(GlobalSearchScope scope);

  GlobalSearchScope getForcedResolveScope();
}
